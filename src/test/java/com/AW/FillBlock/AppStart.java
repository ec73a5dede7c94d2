package com.AW.FillBlock;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start (README): the Application and the launcher activity in the main process, then
 * three minutes of app time on the main looper, printing the app's log with the time it came at.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

    @Test
    public void run() throws Exception {
        int printed = 0;
        TestApp.start();
        // 181 passes: second 0 prints what start() logged, then 180 one-second idles make three
        // minutes of looper time.
        for (int second = 0; second <= 180; second++) {
            if (second > 0) {
                TestApp.idle(Duration.ofSeconds(1));
            }
            List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
            // printed carries over between passes, so each line is printed once, tagged with the
            // second it first showed up in.
            for (; printed < logs.size(); printed++) {
                ShadowLog.LogItem item = logs.get(printed);
                System.out.println("[" + second + " s] " + item.tag + ": " + item.msg);
            }
        }
    }
}
