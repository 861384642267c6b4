package com.pelmero.relaxed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the app" for a person:
 *   mvn -q test -Dtest=ShowApp [-Dactivity=com.components.SplashActivity]
 * Launches the activity under Robolectric, lets the main looper run, prints the view tree with texts
 * and writes target/show-app.png. A plain `mvn test` skips it: its name matches no default Surefire pattern.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowApp {
    @Test
    public void show() throws Exception {
        String name = System.getProperty("activity", "com.components.SplashActivity");
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("=== " + name + " ===");
        System.out.print(Screens.tree(activity.getWindow().getDecorView()));
        File png = Screens.writePng(activity.getWindow().getDecorView(), new File("target/show-app.png"));
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
