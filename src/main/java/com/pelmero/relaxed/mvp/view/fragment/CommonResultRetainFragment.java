package com.pelmero.relaxed.mvp.view.fragment;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvenia.base.framework.BaseDialogFragment;
import com.pelmero.relaxed.R;

public class CommonResultRetainFragment extends BaseDialogFragment {

    @BindView(R.id.iv_mask_off)
    public ImageView ivMaskOff;
    @BindView(R.id.container)
    public ConstraintLayout container;

    /**
     * Both buttons close the dialog and then end the hosting activity.
     */
    @OnClick({R.id.tv_keep, R.id.iv_close})
    public void onBtnClick(View view) {
        dismiss();

        // The activity is null when the fragment is detached, so finish is skipped rather than
        // throwing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
