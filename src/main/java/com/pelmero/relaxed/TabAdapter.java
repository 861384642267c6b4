/*
 * Binds each tab's name and draws the one equal to selectedItem as selected and bold.
 * setSelectedItem stores the new choice and rebinds the whole list.
 */
package com.pelmero.relaxed;

import android.graphics.Typeface;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * The row of news channel tabs; the selected tab is shown selected and bold.
 */
public class TabAdapter extends BaseRecyclerAdapter<TabItem, ItemViewHolder> {
    public TabItem selectedItem;

    public TabAdapter(int layoutResId, List<TabItem> data) {
        super(layoutResId, data);
    }

    public void setSelectedItem(TabItem item) {
        selectedItem = item;
        notifyDataSetChanged();
    }

    @Override
    public void convert(@NonNull ItemViewHolder holder, TabItem item) {
        // Compared by identity: only the very TabItem object stored counts as selected, not
        // another with equal channel id and name, and a null selectedItem selects none.
        boolean selected = item == selectedItem;
        holder.setText(R.id.tv_tab_name, item.getName());
        holder.setSelected(R.id.tv_tab_name, selected);
        holder.setTypeface(R.id.tv_tab_name, Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
    }
}
