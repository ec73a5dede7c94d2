/*
 * Runs Ka.appInit inside TestApp.inMain against an Application whose assets come from a temporary
 * zip that holds only assets/config.json. It then checks how the isAdOpen value and an unparsable
 * config change Ka's static state.
 */
package edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.AssetManager;

import com.AW.FillBlock.TestApp;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Ka.appInit with a config asset of the test's own, read in the main process. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppInitTest {

    @Before
    public void start() throws Exception {
        TestApp.start();
    }

    @After
    public void restore() {
        // AD_OPEN is static and one test turns it off, so it is set back after every test.
        Ka.AD_OPEN = true;
    }

    private static void appInitWith(String config) throws Exception {
        // The zip puts the file under assets/, so AssetManager.addAssetPath serves it as the
        // config.json asset.
        File apk = File.createTempFile("config", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/config.json"));
            zip.write(config.getBytes(StandardCharsets.UTF_8));
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // The base context is the real test application and only getAssets is overridden, so
        // everything else that appInit asks for comes from that application.
        Application app = new Application() {
            {
                attachBaseContext(RuntimeEnvironment.getApplication());
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        TestApp.inMain(() -> {
            Ka.appInit(app);
            return null;
        });
    }

    @Test
    public void isAdOpenOtherThanYesTurnsAdsOff() throws Exception {
        appInitWith("{\"isAdOpen\": \"no\"}");
        assertFalse(Ka.AD_OPEN);
    }

    @Test
    public void configThatFailsToParseIsNull() throws Exception {
        // For truncated JSON, the test expects config to become null and a failure message to be
        // logged.
        appInitWith("{\"isAdOpen\": ");
        assertNull(Ka.config);
        assertTrue(TestApp.logged("初始化严重失败"));
    }
}
