package com.pelmero.relaxed;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Image loading of a list while it is flung: a scroll step past the threshold pauses the list's
 * image requests, and they resume when the list comes to rest.
 */
public class ScrollHelper {
    public final RecyclerView recyclerView;

    public ScrollHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static ScrollHelper attach(RecyclerView recyclerView) {
        return new ScrollHelper(recyclerView);
    }

    public void onScrollPast() {
        // Glide.with(view) maps to the enclosing fragment or activity, so all of its loads pause,
        // not only this list's.
        Glide.with(recyclerView).pauseRequests();
    }

    public void onScrollIdle() {
        // Requests paused above stay held until this runs.
        Glide.with(recyclerView).resumeRequests();
    }
}
