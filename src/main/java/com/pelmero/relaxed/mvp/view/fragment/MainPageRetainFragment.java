/*
 * Supplies the layout for a dialog fragment with an ad container and an ad loading view. Every
 * lifecycle hook and RetainListener callback here has an empty body, so it adds nothing beyond the
 * layout and the bound views.
 */
package com.pelmero.relaxed.mvp.view.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvenia.base.framework.BaseMvpDialogFragment;
import com.ui.AdLoadingLayout;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.R;
import com.pelmero.relaxed.RetainListener;

import java.util.List;

public class MainPageRetainFragment extends BaseMvpDialogFragment  implements RetainListener {
    /**
     * Filled by MainPageRetainFragment_ViewBinding from R.id.ad_loading_layout.
     */
    @BindView(R.id.ad_loading_layout)
    public AdLoadingLayout mAdLoadingLayout;

    /**
     * Filled by the binding class from R.id.ad_container.
     */
    @BindView(R.id.ad_container)
    public FrameLayout adContainer;
    @Override
    public void addPresenters(List<ComponentItem> components) {
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.wdf_dialog_main_page_retain;
    }

    @Override
    public void initListeners(View view) {
    }

    @Override
    public void initView(View view) {
    }

    /**
     * Clicks on both tv_close and tv_primary arrive here through the binding class.
     */
    @OnClick({R.id.tv_close, R.id.tv_primary})
    public void onBtnClick(View view) {
        throw null;
    }



    @Override
    public void addRetainAdView2Container() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onReceiveAdFail() {

    }

    @Override
    public void onReceiveAdSucc() {

    }
}
