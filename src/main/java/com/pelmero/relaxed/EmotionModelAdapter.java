/*
 * Shows the editor's template row in item_emotion_model rows: Glide loads each preview, the row at
 * selectedPosition is marked selected, and EmotionDataManager decides per bind whether the lock
 * shows. selectedPosition starts at -1, so no row is marked until a caller sets one.
 */
package com.pelmero.relaxed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelmero.relaxed.bean.EmotionBean;

import java.util.List;

/**
 * The editor's row of emotion templates (both tabs, dynamic first): each preview, the selected
 * one marked, a lock on the ones that need an unlock.
 */
public class EmotionModelAdapter extends RecyclerView.Adapter<EmotionModelAdapter.ModelHolder> {
    /**
     * Kept as the caller's list, not a copy.
     */
    public final List<EmotionBean> emotions;
    public final Context context;
    public int selectedPosition = -1;

    public EmotionModelAdapter(List<EmotionBean> emotions, Context context) {
        this.emotions = emotions;
        this.context = context;
    }

    /**
     * Only stores the position; no row is rebound, so the mark moves when the caller notifies the
     * adapter.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @NonNull
    @Override
    public ModelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ModelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emotion_model, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ModelHolder holder, int position) {
        EmotionBean emotion = emotions.get(position);
        Glide.with(context).load(emotion.getEmotPreviewUrl()).into(holder.preview);
        // Compares the bind position with the stored one, so with -1 every row is unselected.
        holder.itemView.setSelected(position == selectedPosition);
        // Read per bind from the prefs, so a row unlocked with unlockModel loses its lock on its
        // next bind.
        holder.lock.setVisibility(EmotionDataManager.getInstance().isUnlockRequired(emotion) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return emotions.size();
    }

    /**
     * Caches the preview and lock views once per holder.
     */
    public static class ModelHolder extends RecyclerView.ViewHolder {
        public ImageView preview;
        public View lock;

        public ModelHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.iv_preview);
            lock = itemView.findViewById(R.id.iv_lock);
        }
    }
}
