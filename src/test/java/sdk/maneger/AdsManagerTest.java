/*
 * Checks AdsManager's timed schedule and sendAds dispatch by counting the log lines, under the ad
 * classes' tag, that begin with a type name followed by show.
 */
package sdk.maneger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.AW.FillBlock.TestApp;
import com.AW.FillBlock.UnityPlayerActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AdsManagerTest {

    private UnityPlayerActivity activity;

    @Before
    public void start() throws Exception {
        activity = TestApp.start();
    }

    /**
     * Matches by prefix, so shown("video") does not count reward video lines, which begin with
     * reward.
     */
    private static int shown(String what) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CSJ")) {
            if (item.msg.startsWith(what + " show")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void adsInitShowsBannerAt50sThenAlternatesFrom80s() {
        assertTrue(TestApp.logged("interstitial load YOUR_CSJ_INTERACTION_ID"));
        assertTrue(TestApp.logged("video load YOUR_CSJ_VIDEO_POSITION_ID"));
        // No banner appears in the first 49 seconds, and exactly one appears at 50.
        TestApp.idle(Duration.ofSeconds(49));
        assertEquals(0, shown("banner"));
        TestApp.idle(Duration.ofSeconds(1));
        assertEquals(1, shown("banner"));
        TestApp.idle(Duration.ofSeconds(30));
        TestApp.idle(Duration.ofSeconds(100));
        // Over the next 130 seconds the banner and the video alternate, adding one banner and one
        // video.
        assertEquals(3, shown("banner") + shown("video"));
        assertEquals(1, shown("video"));
    }

    @Test
    public void sendAdsRunsEachType() {
        // One ADS_PLAQUE send raises isShowVideo by one.
        int plaques = AdsManager.isShowVideo;
        AdsManager.sendAds(AdsManager.ADS_TYPE.ADS_PLAQUE.ordinal(), 0);
        AdsManager.sendAds(AdsManager.ADS_TYPE.ADS_OPEN_BANNER.ordinal(), 0);
        // Idling the looper lets any posted work finish before the counts are read.
        TestApp.idle(Duration.ZERO);
        assertEquals(plaques + 1, AdsManager.isShowVideo);
        assertEquals(1, shown("banner"));

        AdsManager.sendAds(AdsManager.ADS_TYPE.ADS_VIDEO.ordinal(), 0);
        TestApp.idle(Duration.ZERO);
        // Two ADS_VIDEO sends give exactly one reward video show and one video show.
        AdsManager.sendAds(AdsManager.ADS_TYPE.ADS_VIDEO.ordinal(), 0);
        TestApp.idle(Duration.ZERO);
        assertEquals(1, shown("reward video"));
        assertEquals(1, shown("video"));

        // ADS_FIVESTAR starts an ACTION_VIEW intent with a market: URI.
        AdsManager.sendAds(AdsManager.ADS_TYPE.ADS_FIVESTAR.ordinal(), 0);
        TestApp.idle(Duration.ZERO);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
    }
}
