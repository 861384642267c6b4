/*
 * Shows a text of one to three dots that cycles on a timer, driven by messages to a Handler:
 * startAnimation posts message 10, which schedules message 11 after 500 ms. Each 11 advances the
 * dots through updateDots and schedules the next 11. stopAnimation posts 12, which cancels the
 * pending tick and puts back "...". The dots field holds the current text and is shared by the
 * handler and updateDots.
 */
package com.components;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DotAnimationTextView extends AppCompatTextView {
    public String dots;
    public Handler animHandler;

    public DotAnimationTextView(Context context) {
        this(context, null);
    }

    public DotAnimationTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotAnimationTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler();
    }

    public void startAnimation(){
        animHandler.sendEmptyMessage(10);
    }
    public void stopAnimation(){
        if (animHandler!=null)
            animHandler.sendEmptyMessage(12);
    }

    public final void initHandler() {
        dots = "...";
        // A Handler built without a Looper binds to the thread running this constructor, so the
        // view must be created on a Looper thread, normally the UI thread, and every tick then
        // runs there.
        animHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 10: {
                        Message message = animHandler.obtainMessage(11);
                        animHandler.sendMessageDelayed(message, 500);
                    }
                    break;
                    case 11:
                        updateDots(dots);
                        Message message = animHandler.obtainMessage(11);
                        animHandler.sendMessageDelayed(message, 500);
                        break;
                    case 12:
                        // Messages are handled one at a time, so removing the queued 11 here ends
                        // the loop before the next tick.
                        removeMessages(11);
                        dots="...";
                        setText(dots);
                        break;
                }
            }
        };
        setText(dots);
    }


    /**
     * Steps "." to "..", ".." to "..." and "..." back to "."; any other text leaves dots unchanged
     * but still shows it.
     */
    public final void updateDots(String text) {
        switch (text) {
            case ".":
                dots = "..";
                break;
            case "..":
                dots = "...";
                break;
            case "...":
                dots = ".";
                break;
        }
        setText(dots);
    }
}
