/*
 * Drives the app's start under Robolectric by polling for newly started activities, switching to
 * each one in the device's lifecycle order. When no new start has come for a while, it captures
 * whatever screen is left. The poll advances main-looper time in 10 ms steps alongside real
 * sleeps, reads the next started activity from the Application's shadow and resets the settle
 * clock on every switch. The final decor view is drawn into a bitmap the size of the laid-out
 * window.
 */
package com.valneria.chat;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import stub.backend.TestBackend;

/**
 * README's start command: runs the app in Robolectric as Android would, against the backend
 * stand-in on 127.0.0.1. Robolectric creates MainApplication from the manifest (onCreate runs
 * first), then the manifest's launcher activity is built; activities it starts are followed
 * (the previous one paused, stopped, and destroyed when finishing) until the screen settles.
 * Prints the app's log and saves the screen to target/screen.png.
 *
 *     mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The screen counts as shown once no other activity has been started for this long. */
    private static final long SETTLE_MS = 3_000;
    /**
     * The upper bound on the whole poll loop; if the screen never settles, the last activity built
     * is captured anyway.
     */
    private static final long TIMEOUT_MS = 30_000;

    /** Starts the stand-in before Robolectric creates the Application, so onCreate already reaches it. */
    @ClassRule
    public static TestBackend backend = new TestBackend();

    @BeforeClass
    public static void showLog() {
        // Routes the app's log output to standard output before any test runs.
        ShadowLog.stream = System.out;
        System.out.println("backend stand-in at " + TestBackend.server.url());
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early when the manifest declares no launcher activity, since then there is nothing
        // to build.
        assertNotNull("no launcher activity in the manifest", launch);

        ActivityController<? extends Activity> current = build(launch);
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        long lastChange = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            // Main-looper time moves with real time, so the app's timers (the one-second tick) run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            // Takes the oldest start request not yet consumed, or null.
            Intent next = shadowOf(app).getNextStartedActivity();
            // A started intent with no explicit component can't be built as a class, so it is
            // consumed and ignored.
            if (next != null && next.getComponent() != null) {
                System.out.println("started " + next.getComponent().getClassName());
                ActivityController<? extends Activity> previous = current;
                // Pause the old activity before setting up the next one and stop it after, as
                // Android orders an activity switch.
                previous.pause();
                current = build(next);
                previous.stop();
                // Only finishing activities are destroyed; the others stay stopped, as on a back
                // stack.
                if (previous.get().isFinishing()) {
                    previous.destroy();
                }
                lastChange = System.currentTimeMillis();
            } else if (!current.get().isFinishing() && System.currentTimeMillis() - lastChange >= SETTLE_MS) {
                break;
            }
        }
        // Runs any work still posted before drawing.
        shadowOf(Looper.getMainLooper()).idle();

        Activity shown = current.get();
        System.out.println("screen shown: " + shown.getClass().getName());
        View decor = shown.getWindow().getDecorView();
        // The image is sized from the decor view's laid-out width and height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png (" + decor.getWidth() + "x" + decor.getHeight() + ")");
    }

    private ActivityController<? extends Activity> build(Intent intent) throws ClassNotFoundException {
        // Loads the class named by the intent's component; a class that is not an Activity makes
        // asSubclass throw ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible; the idle then runs what those
        // posted.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
