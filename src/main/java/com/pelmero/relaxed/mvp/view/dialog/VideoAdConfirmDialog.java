/*
 * Declares a yes/no dialog inflated from dialog_video_ad_confirm. Its title, description and two
 * button text views are filled in by VideoAdConfirmDialog_ViewBinding, which also sends taps on
 * tv_yes and tv_no to onYesClick and onNoClick. Its three lifecycle hooks are empty.
 */
package com.pelmero.relaxed.mvp.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvenia.base.framework.BaseDialogFragment;
import com.pelmero.relaxed.R;

public class VideoAdConfirmDialog extends BaseDialogFragment {

    @OnClick(R.id.tv_no)
    public void onNoClick() {
        throw null;
    }

    @OnClick(R.id.tv_yes)
    public void onYesClick() {
        throw null;
    }

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_desc)
    public TextView mTvDesc;
    @BindView(R.id.tv_yes)
    public TextView mTvYes;
    @BindView(R.id.tv_no)
    public TextView mTvNo;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_video_ad_confirm;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners(View view) {
    }
}
