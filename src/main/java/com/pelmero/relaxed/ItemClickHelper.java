/*
 * ItemClickHelper attaches itself as a child-attach listener in its constructor. From then on,
 * every child view that attaches gets the one shared clickListener. The adapter position is looked
 * up when the click happens, not when the row is bound, so it stays correct after items move.
 * Because clickListener reads the listener field on every click, setOnItemClickListener can be
 * called before or after the rows appear.
 */
package com.pelmero.relaxed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.text.ParseException;

/**
 * Item clicks for a RecyclerView without touching its adapter: each attached child gets a click
 * listener that reports the child's adapter position and item id.
 */
public class ItemClickHelper implements RecyclerView.OnChildAttachStateChangeListener {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id) throws ParseException;
    }

    public final RecyclerView recyclerView;
    public OnItemClickListener listener;

    /**
     * A single instance is shared by every row. It works out which row was clicked from the
     * clicked view itself.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = recyclerView.getChildAdapterPosition(v);
            // getChildAdapterPosition returns NO_POSITION for a child that no longer maps to an
            // adapter item, and such clicks are dropped.
            if (listener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            try {
                listener.onItemClick(recyclerView, v, position, recyclerView.getChildItemId(v));
            } catch (ParseException e) {
                LogUtil.e("ItemClickHelper", "item click: " + e.getMessage());
            }
        }
    };

    public ItemClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Only children attached from now on get a click listener. Rows already on screen get one
        // the next time they attach.
        recyclerView.addOnChildAttachStateChangeListener(this);
    }

    /**
     * One helper per RecyclerView, kept in the view's tag.
     */
    public static ItemClickHelper of(RecyclerView recyclerView) {
        Object tag = recyclerView.getTag(R.id.item_click_helper);
        if (tag instanceof ItemClickHelper) {
            return (ItemClickHelper) tag;
        }
        ItemClickHelper helper = new ItemClickHelper(recyclerView);
        // Kept in the tag so a second of() call on the same view returns this helper, instead of
        // registering another attach listener.
        recyclerView.setTag(R.id.item_click_helper, helper);
        return helper;
    }

    public ItemClickHelper setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        // This replaces any click listener the row view had set for itself.
        view.setOnClickListener(clickListener);
    }

    /**
     * Nothing is removed on detach. The listener is simply set again when the view attaches next
     * time.
     */
    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
    }
}
