/*
 * A ViewPager whose finger swiping can be turned off: while slideEnabled is false it neither
 * intercepts nor handles touches, so they pass to its pages and parents.
 */
package com.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerSlideForbid extends ViewPager {

    /**
     * Starts false, so swiping stays off until setSlide(true) is called.
     */
    public boolean slideEnabled = false;

    public ViewPagerSlideForbid(Context context) {
        super(context);
    }

    public ViewPagerSlideForbid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slideEnabled ? super.onInterceptTouchEvent(ev) : slideEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slideEnabled ? super.onTouchEvent(ev) : slideEnabled;
    }

    /** 设置能否滑动换页 */
    public void setSlide(boolean b) {
        this.slideEnabled = b;
    }
}
