/*
 * Exercises Ka after a full app start plus one second of looper time. It covers config parsing,
 * rotating position ids, readiness flags, ad timers, showing ads with strategy tables and backup
 * types, done callbacks, dialogs, toasts and Comm helpers. Most checks search the log, where each
 * Unity message appears as UnitySendMessage object.method(message).
 */
package edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import com.AW.FillBlock.TestApp;
import com.AW.FillBlock.UnityPlayerActivity;

import edu.fenvedor.Comm;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KaTest {

    private UnityPlayerActivity activity;
    /**
     * A one-element array lets the lambda below increment the count; every Kb in a test shares it.
     */
    private final int[] runs = new int[1];
    private final Cb countRuns = () -> runs[0]++;

    @Before
    public void start() throws Exception {
        activity = TestApp.start();
        // After this second of looper time, start-up timers such as interstitial_pause exist, and
        // the tests below read them through getKb.
        TestApp.idle(Duration.ofSeconds(1));
    }

    @Test
    public void parseConfigMapsArraysAndObjects() {
        // Traced from the asserts: string values are trimmed, numbers and booleans become strings,
        // and arrays become maps keyed "0", "1" and so on, so a[2][0] is "x".
        HashMap<String, Object> c = Ka.parseConfig(" {\"k\": \" v \", \"a\": [2, {\"b\": true}, [\"x\"]]} ");
        HashMap<String, Object> a = (HashMap<String, Object>) c.get("a");
        assertEquals("v", c.get("k"));
        assertEquals("2", a.get("0"));
        assertEquals("true", ((HashMap<String, Object>) a.get("1")).get("b"));
        assertEquals("x", ((HashMap<String, Object>) a.get("2")).get("0"));
        assertEquals("1", Ka.parseConfig("[1]").get("0"));
        // Both truncated JSON and non-JSON text come back as null instead of throwing.
        assertNull(Ka.parseConfig("{\"k\": "));
        assertNull(Ka.parseConfig("k=v"));
    }

    @Test
    public void posIdsRotateAndWrap() {
        Ka.addPosId("rot", "a,b,c");
        // With the ids a,b,c, index 1 gives b, and index 9 wraps to 9 mod 3 = 0, which gives a.
        assertEquals("b", Ka.getPosId("rot", 1));
        assertEquals("a", Ka.getPosId("rot", 9));
        // The first nextPosId call on this key returns b, not a, and the third call wraps back to
        // a.
        assertEquals("b", Ka.nextPosId("rot"));
        assertEquals("c", Ka.nextPosId("rot"));
        assertEquals("a", Ka.nextPosId("rot"));
    }

    @Test
    public void addPosIdLeadingCommaAndEmptyField() {
        // A leading comma keeps the whole string as entry 0, while an inner empty field stays as
        // an empty entry.
        Ka.addPosId("lead", ",x");
        assertEquals(",x", Ka.getPosId("lead", 0));
        Ka.addPosId("gap", "a,,b");
        assertEquals("", Ka.getPosId("gap", 1));
        assertEquals("b", Ka.getPosId("gap", 2));
    }

    @Test
    public void readiness() {
        assertFalse(Ka.isReady("never"));
        Ka.setReady("loaded", true);
        assertTrue(Ka.isReady("loaded"));
    }

    @Test
    public void initKdsKeepsTimersUnderKTypeAndPlusKey() {
        // A key made of a type plus a suffix, such as interstitial_pause, gets its own Kb whose
        // name is only the type; icon gets no Kb at all.
        assertEquals("banner", Ka.getKb("banner").getName());
        assertEquals("interstitial", Ka.getKb("interstitial_pause").getName());
        assertNotSame(Ka.getKb("interstitial"), Ka.getKb("interstitial_pause"));
        assertNull(Ka.getKb("icon"));
    }

    @Test
    public void showKdsRunsTheTimerOnceAndTellsComm() {
        // A null param falls back to the default AdManager.OnNativeShown message, which carries
        // the type name.
        Ka.showKds("native", 2, null);
        assertTrue(TestApp.logged("showKds native:2"));
        assertTrue(TestApp.logged("UnitySendMessage AdManager.OnNativeShown(native)"));
    }

    @Test
    public void sendUnityMsgTakesTheParaAndTrimsAd() {
        // A three-part param is read as target, method and message, and the Kb's para becomes the
        // message without its _ad ending, so level3_ad gives level3. With only two parts, the
        // whole string goes to the default method.
        Ka.showKds("interstitial", 3, "Level,OnAd,level3_ad");
        assertTrue(TestApp.logged("UnitySendMessage Level.OnAd(level3_ad)"));
        assertEquals("level3", Ka.getKb("interstitial").getPara());
        Ka.showKds("interstitial", 3, "x,y");
        assertTrue(TestApp.logged("UnitySendMessage AdManager.OnInterstitialClosed(x,y)"));
    }

    @Test
    public void showKdsStopsWhenAdsOffStrategyFailsOrKeyUnknown() {
        // AD_OPEN is restored straight after the call so that the later calls in this test run
        // normally.
        Ka.AD_OPEN = false;
        Ka.showKds("interstitial", 3, "off");
        Ka.AD_OPEN = true;
        assertFalse(TestApp.logged("showKds interstitial,3"));
        // Count 6 fails the strategy check, so the zero message is never sent.
        Ka.showKds("interstitial", 6, "zero");
        assertTrue(TestApp.logged("showKds strategy false"));
        assertFalse(TestApp.logged("(zero)"));
        Ka.showKds("nokey", 3, null);
        assertTrue(TestApp.logged("showKds no adsType:nokey"));
    }

    @Test
    public void showKdsTakesTheBackupOnlyWhenNotReady() {
        // A not-ready video falls back to interstitial. Icon, which has no timer, leaves the video
        // message in place. Once the video is ready, the backup is ignored.
        Ka.setReady("video", false);
        Ka.showKds("video", 5, null, "interstitial");
        assertTrue(TestApp.logged("UnitySendMessage AdManager.OnInterstitialClosed(interstitial)"));
        assertFalse(TestApp.logged("OnVideoDone"));
        Ka.showKds("video", 5, null, "icon");
        assertTrue(TestApp.logged("UnitySendMessage AdManager.OnVideoDone(video)"));
        Ka.setReady("video", true);
        Ka.showKds("video", 5, "ready", "interstitial");
        assertTrue(TestApp.logged("UnitySendMessage AdManager.OnVideoDone(ready)"));
    }

    @Test
    public void checkStrategyTables() {
        // Traced from the asserts: count 1 passes with the flag false, and count 4 fails with it
        // true. Count 9 passes only with the flag true. An unknown table fails, and so does a
        // table whose only key is 99.
        assertTrue(Ka.checkStrategy(1, "kdStrategy", false));
        assertFalse(Ka.checkStrategy(4, "kdStrategy", true));
        assertTrue(Ka.checkStrategy(9, "kdStrategy", true));
        assertFalse(Ka.checkStrategy(9, "kdStrategy", false));
        assertFalse(Ka.checkStrategy(1, "noStrategy", true));
        Ka.config.put("oldStrategy", Ka.parseConfig("{\"99\": [[\"100\", \"1\"]]}"));
        assertFalse(Ka.checkStrategy(1, "oldStrategy", true));
    }

    @Test
    public void doneCallbacksRestartAndMessage() {
        // runOnce counts one run at once, and the restart callback brings a second run within one
        // second of looper time.
        Kb kb = new Kb(1000, 1000, countRuns);
        kb.setDoneCallback(Ka.getCallback(Ka.parseConfig("{\"onDone\": \"restart\"}"), kb));
        kb.runOnce();
        TestApp.idle(Duration.ofSeconds(1));
        assertEquals(2, runs[0]);

        Kb msg = new Kb(1000, 1000, countRuns);
        msg.setDoneCallback(Ka.getCallback(Ka.parseConfig(
                "{\"onDone\": \"msgAndRestart\", \"msgTarget\": \"T\", \"msgFn\": \"F\", \"msgPara\": \"m\"}"), msg));
        // The message callbacks send msgTarget.msgFn(msgPara), and an absent msgPara sends an
        // empty message.
        msg.runOnce();
        assertTrue(TestApp.logged("UnitySendMessage T.F(m)"));

        Kb noPara = new Kb(1000, 1000, countRuns);
        noPara.setDoneCallback(Ka.getCallback(Ka.parseConfig(
                "{\"onDone\": \"msgOnce\", \"msgTarget\": \"T\", \"msgFn\": \"G\"}"), noPara));
        noPara.runOnce();
        assertTrue(TestApp.logged("UnitySendMessage T.G()"));

        Kb once = new Kb(1000, 1000, countRuns);
        once.setDoneCallback(Ka.getCallback(Ka.parseConfig("{\"onDone\": \"msgOnce\", \"msgFn\": \"F\"}"), once));
        once.runOnce();
        // All four Kbs share runs, so after the reset the count covers every Kb still scheduled;
        // two runs arrive within the next second.
        runs[0] = 0;
        TestApp.idle(Duration.ofSeconds(1));
        assertEquals(2, runs[0]);
    }

    @Test
    public void kbStartsNowOrLaterAndRunsAndRestarts() {
        // A first argument of 0 makes startT run the task at once, while 500 waits for 500 ms of
        // looper time.
        Kb now = new Kb(0, 0, countRuns);
        now.setDoneCallback(() -> { });
        now.startT();
        assertEquals(1, runs[0]);
        Kb later = new Kb(500, 0, countRuns);
        later.setDoneCallback(() -> { });
        later.startT();
        assertEquals(1, runs[0]);
        TestApp.idle(Duration.ofMillis(500));
        assertEquals(2, runs[0]);
        later.runAndRestart();
        assertEquals(3, runs[0]);
        TestApp.idle(Duration.ofMillis(500));
        assertEquals(4, runs[0]);
        // startT followed by runOnce adds exactly one run over the next 500 ms, taking the count
        // from 4 to 5.
        later.startT();
        later.runOnce();
        TestApp.idle(Duration.ofMillis(500));
        assertEquals(5, runs[0]);
    }

    @Test
    public void alertsAndToast() {
        Ka.alert("hello");
        assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        Ka.alert(activity, "bye");
        assertEquals("bye", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        Ka.toast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unitySendMessageReachesUnity() {
        Ka.unitySendMessage("Obj", "Fn", "m");
        assertTrue(TestApp.logged("UnitySendMessage Obj.Fn(m)"));
    }

    @Test
    public void closeBannerRemovesCommsBanner() throws Exception {
        // Comm's banner fields are private statics, so they are set by reflection and cleared
        // straight after so that later code sees null again.
        FrameLayout parent = new FrameLayout(activity);
        FrameLayout banner = new FrameLayout(activity);
        parent.addView(banner);
        setCommField("bannerKb", Ka.getKb("banner"));
        setCommField("mBannerContainer", banner);
        Ka.closeBanner();
        setCommField("bannerKb", null);
        setCommField("mBannerContainer", null);
        assertNull(banner.getParent());
    }

    private static void setCommField(String name, Object value) throws Exception {
        Field field = Comm.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void lifecycleAndPlatformCallsPassThrough() {
        // Only checks that a full lifecycle and the pay, event, level and exit calls run without
        // throwing.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup().pause().stop().destroy();
        Ka.pay("gems", 6, "");
        Ka.onEvent("level", "1", 1);
        Ka.startLevel("1");
        Ka.finishLevel("1");
        Ka.exit();
    }

    @Test
    public void commHelpers() {
        // Icon gets a task and splash gets none; dpToPx rounds 50 times the screen density.
        Kb kb = new Kb(0, 0, null);
        assertNotNull(Comm.createTask("icon", kb, new HashMap()));
        assertNull(Comm.createTask("splash", kb, new HashMap()));
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(50 * density), Comm.dpToPx(50));
        assertEquals("", Comm.getSp("sp_price"));
        Comm.clearUncheckedPay();
        Comm.pay("gems", 6, "fee");
        // loadNativeAd clears the native ready flag. loadVideoWithSleep logs nothing at once and
        // logs the load after 30 seconds of looper time.
        Ka.setReady("native", true);
        Comm.loadNativeAd();
        assertFalse(Ka.isReady("native"));
        Comm.initAD("video");
        assertTrue(TestApp.logged("initAD:video"));
        Comm.loadVideoWithSleep();
        assertFalse(TestApp.logged("video loadVideo"));
        TestApp.idle(Duration.ofSeconds(30));
        assertTrue(TestApp.logged("video loadVideo"));
    }
}
