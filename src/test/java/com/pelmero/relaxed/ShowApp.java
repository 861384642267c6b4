package com.pelmero.relaxed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the app" for a person:
 *   mvn -q test -Dtest=ShowApp [-Dactivity=com.components.SplashActivity]
 * Launches the activity under Robolectric, lets the main looper run, prints the view tree of its window and of each dialog over it, with texts,
 * and writes target/show-app.png. A plain `mvn test` skips it: its name matches no default Surefire pattern.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowApp {
    @Test
    public void show() throws Exception {
        // The class given with -Dactivity must extend Activity, or asSubclass throws
        // ClassCastException.
        String name = System.getProperty("activity", "com.components.SplashActivity");
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        // three seconds of the main looper, beside the worker threads (image loads): what the screen
        // posts with a delay, or from a worker, has run
        for (int i = 0; i < 10; i++) {
            // 10 rounds × 300 ms give 3 s of looper time. The 100 ms real sleeps let worker
            // threads post results, which the next round runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(100);
        }

        // the activity's window and the windows over it (dialogs), bottom to top
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Screens.render(screen);
        Canvas canvas = new Canvas(picture);
        System.out.println("=== " + name + " ===");
        System.out.print(Screens.tree(screen));
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Skips the activity's own window, which is already in the picture, and windows that
            // are not shown.
            if (root != screen && root.isShown()) {
                System.out.println("--- over it ---");
                System.out.print(Screens.tree(root));
                // Robolectric lays no window out on the screen: a dialog goes in the middle, as its window would
                canvas.drawColor(0x99000000);
                canvas.save();
                // Centres the dialog: on a 1080-wide screen an 800-wide dialog starts at x = 140.
                canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
                root.draw(canvas);
                canvas.restore();
            }
        }
        // The path is relative to the working directory, which is the module directory under mvn.
        File png = new File("target/show-app.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
