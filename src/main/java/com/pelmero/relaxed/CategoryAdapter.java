/*
 * Binds each category tab's name and marks as selected the row whose adapter position equals
 * selectedPosition; selectPosition changes that index and rebinds every row.
 */
package com.pelmero.relaxed;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * The category tabs of a report: the name of each, the selected one marked.
 */
public class CategoryAdapter extends BaseRecyclerAdapter<CategoryItem, ItemViewHolder> {
    public int selectedPosition;

    public CategoryAdapter(int layoutResId, List<CategoryItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull ItemViewHolder holder, CategoryItem item) {
        holder.setText(R.id.tv_name, item.getName());
        // Uses the holder's current adapter position, so the mark follows whichever row is being
        // bound.
        holder.itemView.setSelected(holder.getAdapterPosition() == selectedPosition);
    }

    public void selectPosition(int position) {
        selectedPosition = position;
        // Rebinding everything clears the mark on the old tab as well as setting it on the new
        // one.
        notifyDataSetChanged();
    }
}
