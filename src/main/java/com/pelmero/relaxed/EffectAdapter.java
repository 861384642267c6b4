/*
 * Binds each EffectItem into a row with its icon and name, and marks the row whose adapter
 * position equals selectedPosition as selected; selectPosition moves that mark and rebinds every
 * row.
 */
package com.pelmero.relaxed;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import java.util.List;

/**
 * The effect items of a report: icon and name of each, the selected one marked.
 */
public class EffectAdapter extends BaseRecyclerAdapter<EffectItem, ItemViewHolder> {
    public int selectedPosition;

    public EffectAdapter(int layoutResId, List<EffectItem> data, int selectedPosition) {
        super(layoutResId, data);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(@NonNull ItemViewHolder holder, EffectItem item) {
        // A nonzero drawable wins over the uri; the uri constructor leaves iconRes at 0 unless
        // setIconRes is called later.
        if (item.iconRes != 0) {
            holder.setImageResource(R.id.iv_icon, item.iconRes);
        } else if (item.uri != null) {
            ImageView icon = holder.getView(R.id.iv_icon);
            icon.setImageURI(Uri.parse(item.uri));
        }
        holder.setText(R.id.tv_name, item.getName());
        // Selection follows the position, not the item, so reordering the data moves the mark to
        // whatever item lands there.
        holder.itemView.setSelected(holder.getAdapterPosition() == selectedPosition);
    }

    public void selectPosition(int position) {
        // The field alone changes nothing on screen; notifyDataSetChanged rebinds all rows,
        // clearing the old mark and setting the new one.
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
