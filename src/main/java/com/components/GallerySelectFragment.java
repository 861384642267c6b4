/*
 * Fills a three-column grid with the device's thumbnails: initData runs the query on a worker
 * thread and hands the result back to the UI thread, where setThumbnails keeps only the entries of
 * type 0 and refreshes the grid and the empty hint. initView must run before setThumbnails,
 * because it creates the adapter and views that method uses. A tap passes the thumbnail's Uri and
 * grid position to the host when the host is a PhotoSelectActivity; any other host gets nothing.
 */
package com.components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelmero.relaxed.BaseRecyclerAdapter;
import com.pelmero.relaxed.BitmapUtils;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.GalleryContract;
import com.pelmero.relaxed.ImageLoader;
import com.pelmero.relaxed.ItemViewHolder;
import com.pelmero.relaxed.image.model.ThumbnailBean;
import com.selvenia.base.framework.BaseMvpFragment;
import com.zentetec.common.utils.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's gallery tab: the device's pictures, newest first (BitmapUtils.queryThumbnails, read
 * off the main thread). Picking one hands its Uri to the host PhotoSelectActivity.
 */
public class GallerySelectFragment extends BaseMvpFragment implements GalleryContract {
    public RecyclerView mRecyclerView;
    public View mEmptyView;
    /**
     * The adapter is built over this same list, so it is cleared and refilled in place and never
     * replaced.
     */
    public final List<ThumbnailBean> thumbnails = new ArrayList<>();
    public BaseRecyclerAdapter<ThumbnailBean, ItemViewHolder> adapter;

    public static BaseMvpFragment newInstance() {
        return new GallerySelectFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gallery_select;
    }

    @Override
    public void addPresenters(List<ComponentItem> presenters) {
    }

    @Override
    public void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mEmptyView = rootView.findViewById(R.id.tv_empty);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new BaseRecyclerAdapter<ThumbnailBean, ItemViewHolder>(R.layout.item_model_pic, thumbnails) {
            @Override
            public void convert(@NonNull ItemViewHolder holder, ThumbnailBean bean) {
                ImageView icon = holder.getView(R.id.iv_icon);
                // The loader is given the Uri's string form.
                ImageLoader.with(icon.getContext()).load(bean.getUri().toString()).into(icon);
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter baseAdapter, View view, int position) {
                // getActivity may be null or another kind of host; the instanceof check fails in
                // both cases and the tap is ignored.
                FragmentActivity activity = getActivity();
                if (activity instanceof PhotoSelectActivity) {
                    ((PhotoSelectActivity) activity).saveSelectedPhoto(thumbnails.get(position).getUri(), 0, position);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Taken on the UI thread before the hop, so the worker uses only the application context
        // for the query; getContext() must not be null here or this throws.
        final Context context = getContext().getApplicationContext();
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                final List<ThumbnailBean> list = BitmapUtils.queryThumbnails(context, null);
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment's view may be gone when the query finishes; the result is
                        // then dropped instead of touching released views.
                        if (getView() != null) {
                            setThumbnails(list);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initListeners(View rootView) {
    }

    @Override
    public void setThumbnails(List<ThumbnailBean> list) {
        // Example: five entries of types 0, 1, 0, 2, 0 leave three in the grid; if none has type 0
        // the empty hint shows and the grid is empty.
        thumbnails.clear();
        // list must not be null, or this loop throws.
        for (ThumbnailBean bean : list) {
            // the picker takes pictures only: no videos, no GIFs
            if (bean.type == 0) {
                thumbnails.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
        mEmptyView.setVisibility(thumbnails.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
