/*
 * Drives the free-gems dialog opened by GameApi.showFreeGems and finds its views by resource name.
 * It checks the daily counter text, the toast and Unity message after a reward, and failure
 * without a loaded video. It also checks the hidden OK button at five uses and the reset when the
 * saved day changes.
 */
package gamelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.AW.FillBlock.TestApp;
import com.AW.FillBlock.UnityPlayerActivity;

import gamelib.util.LayoutUtil;
import gamelib.util.PrefUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdk.maneger.RewardVideo_AD;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FreeGemsTest {

    /**
     * The PrefUtil key the counter is read from; the tests write it in daily mode so that today's
     * stamp is saved with it.
     */
    private static final String COUNTER = "key_daily_reward_gems_counter";
    private UnityPlayerActivity activity;

    @Before
    public void start() throws Exception {
        activity = TestApp.start();
    }

    private Dialog open() {
        GameApi.showFreeGems(activity);
        // showFreeGems returns nothing, so the shown dialog is taken from Robolectric's latest
        // dialog.
        return ShadowDialog.getLatestDialog();
    }

    private View view(Dialog dialog, String id) {
        return dialog.findViewById(LayoutUtil.getIdResourceId(activity, id));
    }

    private String count(Dialog dialog) {
        return ((TextView) view(dialog, "tv_free_gems_counter")).getText().toString();
    }

    @Test
    public void okPlaysTheRewardVideoAndGivesGems() {
        Dialog dialog = open();
        assertTrue(dialog.isShowing());
        assertEquals("今日次数（0/5）", count(dialog));
        view(dialog, "iv_check_in_ok").performClick();
        // OK closes the dialog first; the reward arrives only after the main looper runs the
        // posted video task.
        assertFalse(dialog.isShowing());
        TestApp.idle(Duration.ZERO);
        assertEquals("获得1000免费钻石", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.logged("UnitySendMessage IAPManager.OnBuySuccess(1000)"));
        // A new dialog reads the saved counter, which is now 1.
        assertEquals("今日次数（1/5）", count(open()));
    }

    @Test
    public void backCloses() {
        Dialog dialog = open();
        view(dialog, "iv_check_in_back").performClick();
        TestApp.idle(Duration.ZERO);
        assertFalse(dialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noLoadedVideoFailsAndKeepsTheCount() {
        // loaded is static and was set during start-up, so it is cleared here to make showvido
        // return false.
        RewardVideo_AD.loaded = false;
        view(open(), "iv_check_in_ok").performClick();
        TestApp.idle(Duration.ZERO);
        assertEquals("视频还没准备好，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(TestApp.logged("OnBuySuccess"));
        assertEquals("今日次数（0/5）", count(open()));
    }

    @Test
    public void okIsHiddenAtFive() {
        new PrefUtil(activity, COUNTER, true).lSaveValue(5);
        // At five uses the OK button is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, view(open(), "iv_check_in_ok").getVisibility());
    }

    @Test
    public void countResetsOnANewDay() {
        new PrefUtil(activity, COUNTER, true).lSaveValue(3);
        assertEquals("今日次数（3/5）", count(open()));
        // Rewriting only the _day stamp to a past date makes the daily read return the default 0,
        // while the stored 3 stays.
        activity.getSharedPreferences("game_lib_pref", Context.MODE_PRIVATE).edit()
                .putString(COUNTER + "_day", "20000101").commit();
        assertEquals("今日次数（0/5）", count(open()));
    }
}
