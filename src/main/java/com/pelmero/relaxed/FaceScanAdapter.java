/*
 * Shows a list of function beans in a RecyclerView, with one optional header view taking adapter
 * position 0. Every position conversion subtracts getHeaderCount, so with a header, adapter
 * position 3 is data index 2. Row view types come from each bean's item type, and the header uses
 * TYPE_HEADER instead.
 */
package com.pelmero.relaxed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmero.relaxed.bean.FaceScanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's function grid with an optional header view in front. Clicks report the
 * position in the data list, not the adapter position.
 */
public class FaceScanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * No bean may report this value as its item type, or its row would be built as the header.
     */
    public static final int TYPE_HEADER = 0x10000;

    public interface OnItemClickListener {
        void onItemClick(FaceScanAdapter adapter, View view, int position);
    }

    public List<FaceScanBean> data;
    public View headerView;
    public OnItemClickListener onItemClickListener;

    public FaceScanAdapter(List<FaceScanBean> data) {
        // A null list becomes an empty one; a given list is kept as is, not copied.
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void addHeaderView(View header) {
        headerView = header;
        // A full refresh is needed, since adding a header shifts every data row by one.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public List<FaceScanBean> getData() {
        return data;
    }

    public void setData(List<FaceScanBean> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void attachTo(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    /**
     * The bean at an adapter position, or null for the header and positions past the data.
     */
    public FaceScanBean getItem(int position) {
        int index = position - getHeaderCount();
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        // For any position below getItemCount that is past the header, getItem returns a bean.
        return getItem(position).getItemType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // A view can have only one parent, so the header is taken out of any earlier parent
            // before the RecyclerView adds it.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, hence the empty subclass.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_face_scan, parent, false);
        return new FunctionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header needs no binding.
        if (!(holder instanceof FunctionHolder)) {
            return;
        }
        FunctionHolder functionHolder = (FunctionHolder) holder;
        FaceScanBean bean = getItem(position);
        // A zero resource id means the field is not set, so the view is left as it is.
        if (bean.getTitle() != 0) {
            functionHolder.title.setText(bean.getTitle());
        }
        if (bean.getDescription() != 0) {
            functionHolder.desc.setText(bean.getDescription());
        }
        if (bean.getIconResId() != 0) {
            functionHolder.icon.setImageResource(bean.getIconResId());
        }
        // The position is read when the click happens, not captured at bind time, so it stays
        // right after rows move. NO_POSITION (-1) or the header gives a negative index, which is
        // ignored.
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition() - getHeaderCount();
            if (onItemClickListener != null && index >= 0) {
                onItemClickListener.onItemClick(FaceScanAdapter.this, v, index);
            }
        });
    }

    public static class FunctionHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView desc;

        public FunctionHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            desc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
