/*
 * MaterialsAdapter inflates one item_home_material row per HomeMaterialBean and loads its
 * getUrlPath into the row's preview. Loading goes through Glide bound to the activity, so requests
 * follow that activity's lifecycle. The adapter holds the caller's list itself, not a copy.
 */
package com.pelmero.relaxed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelmero.relaxed.bean.HomeMaterialBean;

import java.util.List;

/**
 * The material previews of the home header (emotions and cut-out backgrounds), each loaded from
 * its url. The list is the fragment's own, so its changes show after notifyDataSetChanged.
 */
public class MaterialsAdapter extends RecyclerView.Adapter<MaterialsAdapter.MaterialHolder> {
    public final List<HomeMaterialBean> materials;
    public final Activity activity;

    public MaterialsAdapter(List<HomeMaterialBean> materials, Activity activity) {
        this.materials = materials;
        this.activity = activity;
    }

    @NonNull
    @Override
    public MaterialHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself. The parent
        // is still passed so the row's layout params are resolved.
        return new MaterialHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_material, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialHolder holder, int position) {
        // Glide's into on an ImageView cancels any earlier request for that same view. Because of
        // that, a recycled holder does not later show the picture of the row it held before.
        Glide.with(activity).load(materials.get(position).getUrlPath()).into(holder.preview);
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    public static class MaterialHolder extends RecyclerView.ViewHolder {
        public ImageView preview;

        public MaterialHolder(View itemView) {
            super(itemView);
            // The preview is looked up once per holder, not on every bind.
            preview = itemView.findViewById(R.id.iv_preview);
        }
    }
}
