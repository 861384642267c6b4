/*
 * Shows a two-column grid of model pictures taken from a GallerySection. Tapping a picture builds
 * an android.resource URI for its drawable and passes it to the hosting PhotoSelectActivity.
 * addPresenters creates modelSource and must run before initView, which reads it and would
 * otherwise fail on a null source. The adapter and the click handler share one list, so an adapter
 * position indexes modelList directly.
 */
package com.components;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.selvenia.base.framework.BaseMvpFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.pelmero.relaxed.BaseRecyclerAdapter;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.GallerySection;
import com.pelmero.relaxed.GalleryContract;
import com.pelmero.relaxed.ItemViewHolder;
import com.pelmero.relaxed.bean.ModelBean;
import com.pelmero.relaxed.image.model.ThumbnailBean;

import java.util.List;

public class ModelSelectFragment extends BaseMvpFragment implements GalleryContract {

    /**
     * Takes no arguments; all state is built later in addPresenters and initView.
     */
    public static BaseMvpFragment newInstance() {
        ModelSelectFragment fragment = new ModelSelectFragment();
        return fragment;
    }

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * Created in addPresenters and read once in initView.
     */
    public GallerySection modelSource;
    public List<ModelBean> modelList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_model_select;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners(View rootView) {

    }

    @Override
    public void initView(View rootView) {

        // The list is read once; if GallerySection later returns new data, the grid does not see
        // it.
        modelList = modelSource.getModels();

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        BaseRecyclerAdapter<ModelBean, ItemViewHolder> adapter = new BaseRecyclerAdapter<ModelBean, ItemViewHolder>(R.layout.item_model_pic, modelList) {
            @Override
            public void convert(@NonNull ItemViewHolder holder, ModelBean bean) {
                // Each cell shows only the bean's icon resource.
                holder.setImageResource(R.id.iv_icon, bean.getIconResId());
            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                FragmentActivity activity = getActivity();
                // When the host is any other activity, the tap does nothing.
                if (activity instanceof PhotoSelectActivity){
                    ModelBean bean = modelList.get(position);
                    Resources r = getResources();
                    Uri modelUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                            r.getResourcePackageName(bean.getIconResId()) + '/' +
                            r.getResourceTypeName(bean.getIconResId()) + '/' +
                            r.getResourceEntryName(bean.getIconResId()) );
                    ((PhotoSelectActivity)activity).saveSelectedPhoto(modelUri, bean.getIconResId(), position);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Status bar icons are drawn dark, for a light background.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public void addPresenters(List<ComponentItem> presenters) {
        // The section is built with the fragment's context and added to the list that the base
        // fragment manages.
        modelSource = new GallerySection(getContext());
        presenters.add(modelSource);
    }

    @Override
    public void setThumbnails(List<ThumbnailBean> thumbnails) {

    }
}
