/*
 * Turns each direct child into a tab when inflation finishes; a tap lets the listener veto before
 * selectTab marks that child selected and all others not. The chosen index is kept in selected, -1
 * until the first selection. Badges exist only on FrameLayout tabs, as a TextView tagged "badge"
 * that is created on the first positive count and later hidden, never removed.
 */
package com.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The main page's bottom tabs: each direct child is one tab, in pager order. A tap asks the
 * listener first and is selected only when it accepts; a tab that is a FrameLayout can carry a
 * count badge.
 */
public class MainTabLayout extends LinearLayout {

    public interface OnTabSelectListener {
        boolean onTabSelect(int position);
    }

    public OnTabSelectListener listener;
    /**
     * Starts at -1; nothing here selects a tab by default, so no tab is selected until selectTab
     * runs.
     */
    public int selected = -1;

    public MainTabLayout(Context context) {
        super(context);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only children present now get a listener; a child added after inflation is not a
        // tappable tab.
        for (int i = 0; i < getChildCount(); i++) {
            // A final copy gives each listener its own index.
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener every tap selects; a listener that returns false leaves the
                    // selection and badges unchanged.
                    if (listener == null || listener.onTabSelect(position)) {
                        selectTab(position);
                    }
                }
            });
        }
    }

    public void setMainTabLayoutListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void selectTab(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        // Selecting a tab hides its badge by showing a count of 0.
        showBadge(position, 0);
    }

    /**
     * Shows count on the tab's badge; 0 hides it. Tabs that are not a FrameLayout show none.
     */
    public void showBadge(int tab, int count) {
        if (tab < 0 || tab >= getChildCount() || !(getChildAt(tab) instanceof FrameLayout)) {
            return;
        }
        FrameLayout tabView = (FrameLayout) getChildAt(tab);
        TextView badge = tabView.findViewWithTag("badge");
        // The badge is made lazily: a zero or negative count with no badge yet returns, so tabs
        // that never get a count gain no extra view.
        if (badge == null) {
            if (count <= 0) {
                return;
            }
            badge = new TextView(getContext());
            badge.setTag("badge");
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(10);
            badge.setGravity(Gravity.CENTER);
            GradientDrawable background = new GradientDrawable();
            // A large radius turns the red background into a pill or circle whatever the text
            // width.
            background.setCornerRadius(100);
            background.setColor(Color.RED);
            badge.setBackground(background);
            // 4dp of side padding in pixels, e.g. 8 px on a density-2 screen.
            int padding = (int) (4 * getResources().getDisplayMetrics().density);
            badge.setPadding(padding, 0, padding, 0);
            tabView.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        badge.setText(String.valueOf(count));
        // A negative count also hides the badge, though its text is still set.
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
