/*
 * Tests a ripple button outside any window. The test lays it out by hand, sends a down touch and
 * advances the main looper. It then reads the ripple effect's centre, progress, opacity and
 * pressed state after the press and after the release.
 */
package com.zentetec.common.ui.widget.ripple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A press on a ripple widget grows its ripple from the touch point and fades it on release.
 */
@RunWith(RobolectricTestRunner.class)
public class RippleButtonTest {

    @Test
    public void pressGrowsTheRippleAndReleaseFadesIt() {
        RippleButton button = new RippleButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        // No parent lays the view out, so layout and onSizeChanged are called directly to give it
        // a 200 by 100 size.
        button.layout(0, 0, 200, 100);
        button.onSizeChanged(200, 100, 0, 0);

        long now = SystemClock.uptimeMillis();
        // A down touch at (50, 40); the ripple must take 50 as its centre x.
        button.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 40, 0));
        button.setPressed(true);
        // 400 ms of looper time must bring the grow animation to full progress and full opacity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(50f, button.getEffect().centerX, 0f);
        assertEquals(1f, button.getEffect().progress, 0.01f);
        assertEquals(1f, button.getEffect().opacity, 0f);
        // Drawing the fully grown ripple on a 200 by 100 bitmap must not throw.
        button.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));

        button.setPressed(false);
        // After another 400 ms the release must have faded opacity to about zero and cleared the
        // pressed flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0f, button.getEffect().opacity, 0.01f);
        assertTrue(!button.getEffect().pressed);
    }
}
