package com.AW.FillBlock;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/**
 * Test helper. Starts the app as Android does: in its main process, named after the package. A child process
 * whose cmdline is the package name lends its pid while the Application and the launcher activity
 * are created. Test classes that use it are @LazyApplication(ON), so the app is made here.
 */
public class TestApp {

    public static final String PACKAGE = "com.jym.wpfc.vivo";

    public static UnityPlayerActivity start() throws Exception {
        return inMain(() -> Robolectric.buildActivity(UnityPlayerActivity.class).setup().get());
    }

    public static <T> T inMain(Callable<T> step) throws Exception {
        // exec -a renames cat so its /proc cmdline reads the package name; cat waits on stdin and
        // lives until destroy().
        Process child = new ProcessBuilder("bash", "-c", "exec -a " + PACKAGE + " cat").start();
        try {
            // Spin until the exec has taken effect; before it the cmdline still shows bash. Needs
            // a Linux /proc.
            while (!new String(Files.readAllBytes(Paths.get("/proc/" + child.pid() + "/cmdline")),
                    StandardCharsets.UTF_8).trim().equals(PACKAGE)) {
                Thread.sleep(5);
            }
            // Robolectric then reports this pid as the app's own, so the pid maps to a process
            // named after the package.
            ShadowProcess.setPid((int) child.pid());
            return step.call();
        } finally {
            // Ends cat even when step throws.
            child.destroy();
        }
    }

    public static void idle(Duration time) {
        // Runs every main-looper task due within time, moving the fake clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Substring match over every log line since the test began.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
