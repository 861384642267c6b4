package com.pelmero.relaxed.mvp.view.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selvenia.base.framework.BaseDialogFragment;
import com.pelmero.relaxed.AppPrefs;
import com.pelmero.relaxed.R;

/**
 * Asks the user leaving a result page whether to keep the result (and watch an ad) or quit. Shows
 * are counted per result type ("CommonResult", "FilterResult").
 */
public class ResultPageRetainFragment extends BaseDialogFragment {

    @BindView(R.id.iv_mask_off)
    public ImageView ivMaskOff;
    @BindView(R.id.container)
    public ConstraintLayout container;

    /**
     * Null means both buttons just end the hosting activity.
     */
    public Listener listener;

    /**
     * Creates and shows the dialog and counts the show for resultType. The dialog looks the same
     * for every function, so functionName is not used.
     */
    public static ResultPageRetainFragment newInstance(FragmentManager fm, String functionName, String resultType) {
        ResultPageRetainFragment fragment = new ResultPageRetainFragment();
        // GrowingIO's agent is told of the same show right after it, under the same tag.
        fragment.show(fm, "result_page_retain");
        VdsAgent.showDialogFragment(fragment, fm, "result_page_retain");
        // Counted when shown, not when answered; any other type is shown but not counted.
        if ("CommonResult".equals(resultType)) {
            AppPrefs.setCommonResultRetainTimes(AppPrefs.getCommonResultRetainTimes() + 1);
        } else if ("FilterResult".equals(resultType)) {
            AppPrefs.setFilterResultRetainTimes(AppPrefs.getFilterResultRetainTimes() + 1);
        }
        return fragment;
    }

    /**
     * How often the dialog was shown for resultType; 0 for a type that is not counted.
     */
    public static int getShownTimes(String resultType) {
        if ("CommonResult".equals(resultType)) {
            return AppPrefs.getCommonResultRetainTimes();
        } else if ("FilterResult".equals(resultType)) {
            return AppPrefs.getFilterResultRetainTimes();
        }
        return 0;
    }

    /**
     * The dialog is already up when newInstance returns, so this is set afterwards; it only needs
     * to be in place before a button is tapped.
     */
    public ResultPageRetainFragment setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_result_page_retain;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initListeners(View view) {
    }

    @Override
    public void initData() {
    }

    /**
     * Both buttons close the dialog. With a listener, keep goes on with the page (onContinue) and
     * close leaves it (onQuit); without one, the hosting activity is ended.
     */
    @OnClick({R.id.tv_keep, R.id.iv_close})
    public void onBtnClick(View view) {
        // Dismissed first, so the dialog is gone whatever the listener does next, including
        // finishing the activity.
        dismiss();

        if (listener != null) {
            if (view.getId() == R.id.tv_keep) {
                listener.onContinue();
            } else {
                listener.onQuit();
            }
            // With a listener, leaving the page is up to it and the activity is never finished
            // here.
            return;
        }
        // The activity is null when the fragment is detached, so finish is skipped rather than
        // throwing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public interface Listener {
        void onContinue();

        void onQuit();
    }
}
