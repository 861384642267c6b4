/*
 * A ViewPager that claims any drag that is at least as horizontal as vertical. It also stops its
 * parents from intercepting the rest of that gesture. The down position is stored on ACTION_DOWN
 * and compared on each ACTION_MOVE.
 */
package com.components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyBannerViewPager extends ViewPager {

    public float downX;
    public float downY;

    public MyBannerViewPager(@NonNull Context context) {
        super(context);
    }

    public MyBannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The base result is returned unless a case below overrides it, as with ACTION_CANCEL.
        boolean intercept = super.onInterceptTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                // With a threshold of 0, any movement at all counts.
                float minMoveDistance = 0.f;
                if ((dx > minMoveDistance || dy > minMoveDistance)) {
                    // Ties count as horizontal. For example, dx=5 and dy=5 intercepts, while dx=3
                    // and dy=4 leaves the base result.
                    if (dx >= dy) {
                        // 水平滑动，拦截事件
                        requestDisallowInterceptTouchEvent(true);
                        intercept = true;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // On release the pager never claims the event.
                intercept = false;
                break;
        }
        return intercept;
    }
}
