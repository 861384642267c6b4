/*
 * Backs a non-cancelable retention dialog with two buttons, continue and quit, that a shooting
 * flow shows to its caller. The type argument picks the counter: type 1 uses the take-photo
 * counter, and type 2 uses the adjust counter. initData reads the arguments, increments and saves
 * that persisted show count, and logs a show event. A button click dismisses the dialog, logs the
 * matching event with the same three parameters, and then calls the listener if one is set.
 */
package com.pelmero.relaxed.mvp.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.selvenia.base.framework.BaseDialogFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelmero.relaxed.AppPrefs;
import com.pelmero.relaxed.Analytics;

/**
 * 相机拍照弹窗
 */

public class TakePhotoRetainDialogFragment extends BaseDialogFragment {
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_ACTION = "EXTRA_ACTION";
    private static final String EXTRA_FROM = "EXTRA_FROM";
    public int type;
    public String action;
    public String from;

    public String functionItem;
    public int showCount;
    public String pageEntrance;
    public String popupShowCount;

    public TakePhotoRetainListener listener;

    /**
     * Turns an action into the functionItem analytics value. Any action not listed returns null.
     */
    public static String mapActionToPage(String action) {
        switch (action) {
            case "ACTION_REJUVENATION_SHUTTER":
                return "Rejuvenation";
            case "ACTION_ANIMAL_PREDICT":
                return "AnimalPredict";
            case "ACTION_TAKE_PHOTO":
                return "AllShoot";
        }
        return null;
    }

    /**
     * Packs the arguments into a Bundle and makes the dialog non-cancelable, so only its two
     * buttons close it. It shows the dialog under a fixed tag and returns it so the caller can
     * call setListener.
     */
    public static TakePhotoRetainDialogFragment show(FragmentManager fm, int type, String action, String from) {
        TakePhotoRetainDialogFragment fragment = new TakePhotoRetainDialogFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        args.putString(EXTRA_ACTION, action);
        args.putString(EXTRA_FROM, from);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        fragment.show(fm, "TakePhotoRetainDialogFragment");
        VdsAgent.showDialogFragment(fragment, fm, "TakePhotoRetainDialogFragment");
        return fragment;
    }

    @OnClick({2131297749, 2131297759})
    public void onBtnClick(View view) {
        // The dialog is dismissed before the click is handled, so the listener runs after
        // dismissal.
        dismissAllowingStateLoss();
        switch (view.getId()) {
            case 2131297759:
                // Type 1 logs the Shoot event name; any other type logs the Adjust name.
                Analytics.onEvent(type == 1 ? "ShootRetentionPopupContinue" : "AdjustShootRetentionPopupContinue"
                        , new String[]{"PopupShowCount", popupShowCount
                        , "functionItem", functionItem
                        , "pageEntrance", pageEntrance}
                );
                if (listener != null) {
                    listener.onContinue();
                }
                break;
            case 2131297749:
                Analytics.onEvent(type == 1 ? "ShootRetentionPopupQuit" : "AdjustShootRetentionPopupQuit"
                        , new String[]{"PopupShowCount", popupShowCount
                        , "functionItem", functionItem
                        , "pageEntrance", pageEntrance}
                );
                if (listener != null) {
                    listener.onQuit();
                }
                break;
        }
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            // Missing arguments fall back to type 1, and a missing action or from falls back to an
            // empty string.
            type = args.getInt(EXTRA_TYPE, 1);
            action = args.getString(EXTRA_ACTION, "");
            from = args.getString(EXTRA_FROM, "");
        } else {
            type = 1;
        }
        functionItem = mapActionToPage(action);
        // Example: a stored count of 3 becomes 4 and is saved, so popupShowCount is "4".
        // ACTION_TAKE_PHOTO gives "AllShoot" and any other action gives "SingleShoot".
        if (type == 1) {
            showCount = AppPrefs.getTakePhotoRetainTimes();
            showCount++;
            AppPrefs.setTakePhotoRetainTimes(showCount);
            popupShowCount = String.valueOf(showCount);
            pageEntrance = TextUtils.equals(action, "ACTION_TAKE_PHOTO") ? "AllShoot" : "SingleShoot";
        } else if (type == 2) {
            showCount = AppPrefs.getAdjustRetainTimes();
            showCount++;
            AppPrefs.setAdjustRetainTimes(showCount);
            popupShowCount = String.valueOf(showCount);
            pageEntrance = TextUtils.equals(from, "CommonAlbum") ? "CommonAlbum" : from;
        }
        Analytics.onEvent(type == 1 ? "ShootRetentionPopupShow" : "AdjustShootRetentionPopupShow"
                , new String[]{"PopupShowCount", popupShowCount
                , "functionItem", functionItem
                , "pageEntrance", pageEntrance}
        );
    }

    @Override
    public void initView(View v) {

    }

    @Override
    public void initListeners(View v) {

    }

    public void setListener(TakePhotoRetainListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return 2131492971;
    }

    /**
     * Callbacks for the two buttons. Each click calls only one of them, after the dialog is
     * dismissed.
     */
    public interface TakePhotoRetainListener {
        void onContinue();

        void onQuit();
    }
}
