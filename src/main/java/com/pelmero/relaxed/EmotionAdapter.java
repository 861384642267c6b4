/*
 * Shows a list of EmotionBean in item_emotion rows: Glide loads each preview url into the image
 * view, and EmotionDataManager is asked on every bind whether the lock overlay shows.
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
 * The emotion templates of one tab, each shown by its preview; a lock marks the ones that need
 * an unlock first.
 */
public class EmotionAdapter extends RecyclerView.Adapter<EmotionAdapter.EmotionHolder> {
    /**
     * Kept as the caller's list, not a copy, so the caller's changes show once the adapter is
     * notified.
     */
    public final List<EmotionBean> emotions;
    public final Context context;

    public EmotionAdapter(List<EmotionBean> emotions, Context context) {
        this.emotions = emotions;
        this.context = context;
    }

    @NonNull
    @Override
    public EmotionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the view itself.
        return new EmotionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emotion, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EmotionHolder holder, int position) {
        EmotionBean emotion = emotions.get(position);
        Glide.with(context).load(emotion.getEmotPreviewUrl()).into(holder.preview);
        // The unlock state is read from the prefs on each bind, so after unlockModel a rebind of
        // the row hides its lock.
        holder.lock.setVisibility(EmotionDataManager.getInstance().isUnlockRequired(emotion) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return emotions.size();
    }

    /**
     * Caches the preview and lock views once per holder so binding does not search the view tree
     * each time.
     */
    public static class EmotionHolder extends RecyclerView.ViewHolder {
        public ImageView preview;
        public View lock;

        public EmotionHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.iv_preview);
            lock = itemView.findViewById(R.id.iv_lock);
        }
    }
}
