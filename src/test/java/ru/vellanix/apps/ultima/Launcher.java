/*
 * Runs the app headless under Robolectric. It starts the local server, then creates and binds the
 * services, then follows started activities from the launch intent for at most five hops. The main
 * looper advances after each hop. Finally it dumps the visible texts and a PNG of the last
 * activity. The server starts first so its system properties are set before app code runs.
 */
package ru.vellanix.apps.ultima;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import ru.vellanix.stubs.StubServer;

/**
 * The app's start: `mvn -q test -Dtest=Launcher`. Creates the app from its manifest, opens the launcher activity,
 * follows the activities it starts, lets the main looper run, prints the texts on screen and writes
 * target/screenshot.png, at a phone's density (xxhdpi) so that the words on the buttons read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class Launcher {
    @Test
    public void start() throws Exception {
        final StubServer server = Host.startStubServer();
        final Application app = RuntimeEnvironment.getApplication();
        // Services are bound before the first activity so that its bindings find registered
        // binders.
        Host.bindServices(app);
        System.out.println("Started " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // The walk stops after five hops or when an activity starts nothing, which bounds a chain
        // of activities that keep starting each other.
        for (int hops = 0; intent != null && hops < 5; hops++) {
            final String name = intent.getComponent().getClassName();
            final Class<? extends Activity> type;
            try {
                // A target whose class can't be loaded ends the walk, and the last opened activity
                // is kept.
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("Could not open " + name + ": it is not in the build yet");
                break;
            }
            System.out.println("Opening " + name);
            // setup() takes the activity through create, start, resume and visible, so its views
            // are laid out.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            run(1000);
            // Takes the next started activity off the application's queue; null ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        run(4000);
        // A finishing activity, such as one that handed over and closed, is not dumped.
        if (activity != null && !activity.isFinishing()) {
            final View root = activity.getWindow().getDecorView();
            System.out.println("On screen (" + activity.getClass().getSimpleName() + "):");
            printTexts(root);
            final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            final File png = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so a quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }
        server.stop();
    }

    /** Lets the app's background work and the main looper run for about the given time. */
    static void run(long millis) throws InterruptedException {
        // Example: run(1000) makes ten steps of 100 ms. Each step advances the main looper's clock
        // and then sleeps in real time, so other threads progress.
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Runs whatever became due at the last step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree from the printout.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
