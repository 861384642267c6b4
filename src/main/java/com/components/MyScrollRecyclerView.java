/*
 * A RecyclerView that applies the same interception rule to its own gestures. It claims any drag
 * whose horizontal movement is at least its vertical movement, and asks its parents not to
 * intercept. The down position is recorded on ACTION_DOWN and compared on each ACTION_MOVE.
 */
package com.components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyScrollRecyclerView extends RecyclerView {

    public float downX;
    public float downY;

    public MyScrollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MyScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // This result is kept for ACTION_DOWN, ACTION_CANCEL and any other action not handled
        // below.
        boolean intercept = super.onInterceptTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                // A threshold of 0 means any movement qualifies.
                float minMoveDistance = 0.f;
                if ((dx > minMoveDistance || dy > minMoveDistance)) {
                    // For example, dx=10 and dy=2 claims the gesture; dx=2 and dy=10 leaves it to
                    // the base class, so vertical scrolling still works.
                    if (dx >= dy) {
                        // 水平滑动，拦截事件
                        requestDisallowInterceptTouchEvent(true);
                        intercept = true;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // Release always returns false, whatever the base class decided.
                intercept = false;
                break;
        }
        return intercept;

    }
}
