/*
 * Starts the app through TestApp and checks several things: the config is loaded, ads are on, and
 * the activity is published to both UnityPlayerActivity and Ka. It also checks that the banner
 * message is not yet logged after one second of looper time but is logged thirty seconds later.
 */
package com.AW.FillBlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.Ka;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {

    @Test
    public void appAndUnityStartInTheTestAppWithTheConfig() throws Exception {
        UnityPlayerActivity activity = TestApp.start();

        assertTrue(Ka.isGoMain());
        assertTrue(Ka.AD_OPEN);
        assertEquals("105000001", Ka.config.get("agb_gameId"));
        assertSame(activity, UnityPlayerActivity.activity);
        assertSame(activity, Ka.getMainActivity());
        assertTrue(TestApp.logged("gameId:105000001"));
        assertTrue(TestApp.logged("reward video load"));

        // After one second of main-looper time, the interstitial_pause timer and the skip count
        // are expected in the log.
        TestApp.idle(Duration.ofSeconds(1));
        assertTrue(TestApp.logged("kdtKey:interstitial_pause"));
        assertTrue(TestApp.logged("initKdts skip:4"));
        assertFalse(TestApp.logged("UnitySendMessage AdManager.OnBannerShown(banner)"));
        // Thirty more seconds of looper time are enough for the first banner message to reach
        // Unity.
        TestApp.idle(Duration.ofSeconds(30));
        assertTrue(TestApp.logged("UnitySendMessage AdManager.OnBannerShown(banner)"));
    }
}
