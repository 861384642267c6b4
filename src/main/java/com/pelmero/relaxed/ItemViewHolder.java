/*
 * ItemViewHolder keeps every view it looks up in a cache keyed by id, so rebinding a recycled row
 * skips findViewById. Each setter returns the holder, so calls chain, for example
 * holder.setText(idA, s).setVisibility(idB, false).
 */
package com.pelmero.relaxed;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of BaseRecyclerAdapter: finds the row's views by id once and sets them.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps a view id to the view found under that id inside itemView.
     */
    public final SparseArray<View> views = new SparseArray<>();

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // An id that is not found caches null. SparseArray.get then returns null again, so the
            // search is repeated on every later call.
            views.put(viewId, view);
        }
        // This cast is unchecked. Asking for the wrong view type fails with a ClassCastException
        // where the caller assigns the result.
        return (V) view;
    }

    public ItemViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ItemViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ItemViewHolder setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    public ItemViewHolder setTypeface(int viewId, Typeface typeface) {
        TextView view = getView(viewId);
        view.setTypeface(typeface);
        return this;
    }

    public ItemViewHolder setVisibility(int viewId, boolean visible) {
        // false means GONE, not INVISIBLE, so the hidden view takes no space in the row.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
