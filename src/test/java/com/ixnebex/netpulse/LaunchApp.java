/*
 * Runs the app from its launcher entry in a Robolectric test on a fixed 360x640 dp xhdpi screen,
 * saving decor-view screenshots through Screenshots. The splash activity is created first. The
 * intent the splash starts is then built into the next activity, and the server is stopped at the
 * end.
 */
package com.ixnebex.netpulse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.Host;
import standin.StandInServer;

/**
 * The start command (README): starts the stand-in server, lets the host create MyApp and launch
 * the launcher activity, follows the app as a user would (the splash, then the test screen and its
 * permission explainer) and saves a screenshot of each screen that opens to target/screens/.
 * Not a *Test class, so `mvn test` skips it; `mvn -q test -Dtest=LaunchApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    private static final File SCREENS = new File("target/screens");

    private static void idle(long millis) throws InterruptedException {
        // Each 50 ms step advances the main looper's clock and also sleeps 50 ms of real time, so
        // work on other threads gets wall time too; idle(1500) takes 30 steps.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        File png = Screenshots.capture(activity.getWindow().getDecorView(), new File(SCREENS, name + ".png"));
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + png.getAbsolutePath());
        // The latest dialog may belong to any screen, and it is captured, with a -dialog suffix,
        // only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            png = Screenshots.capture(dialog.getWindow().getDecorView(), new File(SCREENS, name + "-dialog.png"));
            System.out.println("Dialog on " + activity.getClass().getSimpleName() + ": " + png.getAbsolutePath());
        }
    }

    @Test
    public void launch() throws Exception {
        StandInServer server = new StandInServer(0);
        // The property is set before anything in the app starts.
        System.setProperty("netpulse.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Host.startProviders(app);

        // A package without a launcher activity gives a null intent here, and reading its
        // component then throws.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        idle(500);
        screenshot(splash, "1-splash");

        Intent next = null;
        // Polls up to 100 times with idle(50), about 5 s; if the splash never starts an activity,
        // next stays null and reading its component throws.
        for (int i = 0; i < 100 && next == null; i++) {
            idle(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Robolectric only records started intents, so the next activity is created and resumed
        // here with setup.
        Activity testScreen = Robolectric.buildActivity(nextClass, next).setup().get();
        idle(1500);
        screenshot(testScreen, "2-speed-test");
        server.stop();
    }
}
