/*
 * Binds the views of a TakePhotoActivity layout to the activity's fields and sends clicks on nine
 * of them to the activity's single onViewClick method. The constructor looks up each view by id in
 * the source view and casts it where the field needs a specific type. It keeps every clickable
 * view in its own viewN field so that unbind can later detach the listeners. unbind clears the
 * activity's fields, removes the listeners and releases the held views; calling it a second time
 * throws.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TakePhotoActivity_ViewBinding implements Unbinder {
    /**
     * unbind nulls this field, and a null value marks the binding as already cleared. Because the
     * field is public, outside code that nulls it makes the next unbind throw.
     */
    public TakePhotoActivity target;

    public View view1;
    public View view2;
    public View view3;
    public View view4;
    public View view5;
    public View view6;
    public View view7;
    public View view9;
    public View view10;

    @UiThread
    public TakePhotoActivity_ViewBinding(final TakePhotoActivity target, View source) {
        this.target = target;
        target.mLayoutFaceScan = Utils.findRequiredViewAsType(source, 2131297236, "field 'mLayoutFaceScan'", RelativeLayout.class);
        View view;
        // Clickable views are looked up and cast in two steps. The untyped View is kept in view1
        // so its listener can be removed later, and the typed reference goes to the activity
        // field.
        view = Utils.findRequiredView(source, 2131296373, "field 'mCameraPreview' and method 'onViewClick'");
        target.mCameraPreview = Utils.castView(view, 2131296373, "field 'mCameraPreview'", TextureView.class);
        view1 = view;
        // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick. Every
        // clickable view here calls the same target.onViewClick, so that method must tell the
        // views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mTvUserTxt = Utils.findRequiredViewAsType(source, 2131297829, "field 'mTvUserTxt'", TextView.class);
        view = Utils.findRequiredView(source, 2131296537, "field 'mBtnBack' and method 'onViewClick'");
        target.mBtnBack = Utils.castView(view, 2131296537, "field 'mBtnBack'", ImageView.class);
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296543, "field 'mBtnTakePhoto' and method 'onViewClick'");
        target.mBtnTakePhoto = Utils.castView(view, 2131296543, "field 'mBtnTakePhoto'", ImageView.class);
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296542, "field 'mBtnReverseCamera' and method 'onViewClick'");
        target.mBtnReverseCamera = Utils.castView(view, 2131296542, "field 'mBtnReverseCamera'", ImageView.class);
        view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296538, "field 'mBtnFlash' and method 'onViewClick'");
        target.mBtnFlash = Utils.castView(view, 2131296538, "field 'mBtnFlash'", ImageView.class);
        view5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296539, "field 'mBtnGallery' and method 'onViewClick'");
        target.mBtnGallery = Utils.castView(view, 2131296539, "field 'mBtnGallery'", ImageView.class);
        view6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // mMaskView through mFrameLightTip are bound by type for display only. They get no click
        // listener.
        target.mMaskView = Utils.findRequiredViewAsType(source, 2131296487, "field 'mMaskView'", ImageView.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, 2131297806, "field 'mTvTip'", TextView.class);
        target.mDashedCross = Utils.findRequiredViewAsType(source, 2131296486, "field 'mDashedCross'", ImageView.class);
        target.mLayoutFaceScanTop = Utils.findRequiredViewAsType(source, 2131297240, "field 'mLayoutFaceScanTop'", RelativeLayout.class);
        target.mLayoutFaceScanLeft = Utils.findRequiredViewAsType(source, 2131297238, "field 'mLayoutFaceScanLeft'", RelativeLayout.class);
        target.mLayoutFaceScanRight = Utils.findRequiredViewAsType(source, 2131297239, "field 'mLayoutFaceScanRight'", RelativeLayout.class);
        target.mFrameLightTip = Utils.findRequiredViewAsType(source, 2131297257, "field 'mFrameLightTip'", TextView.class);
        // mPureMask through containerLine need no specific type, so they are stored as plain View
        // without a cast.
        target.mPureMask = Utils.findRequiredView(source, 2131297344, "field 'mPureMask'");
        target.mLoadingView = Utils.findRequiredView(source, 2131296588, "field 'mLoadingView'");
        target.topPannel = Utils.findRequiredView(source, 2131297246, "field 'topPannel'");
        target.containerGroup = Utils.findRequiredView(source, 2131296414, "field 'containerGroup'");
        target.containerLine = Utils.findRequiredView(source, 2131296415, "field 'containerLine'");
        // tvSigle is both a field and a click source, so its untyped view is kept in view7 for
        // unbind.
        view = Utils.findRequiredView(source, 2131297797, "field 'tvSigle' and method 'onViewClick'");
        target.tvSigle = Utils.castView(view, 2131297797, "field 'tvSigle'", TextView.class);
        view7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.singleLine = Utils.findRequiredView(source, 2131297844, "field 'singleLine'");
        // tvGroup follows the same pattern as tvSigle, and its view is kept in view9.
        view = Utils.findRequiredView(source, 2131297767, "field 'tvGroup' and method 'onViewClick'");
        target.tvGroup = Utils.castView(view, 2131297767, "field 'tvGroup'", TextView.class);
        view9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.groupLine = Utils.findRequiredView(source, 2131297834, "field 'groupLine'");
        target.mCameraBg = Utils.findRequiredView(source, 2131296372, "field 'mCameraBg'");
        target.seekBarBeauty = Utils.findRequiredViewAsType(source, 2131297408, "field 'seekBarBeauty'", SeekBar.class);
        view = Utils.findRequiredView(source, 2131296586, "field 'ivLstPhoto' and method 'onViewClick'");
        // ivLstPhoto is cast to RoundSketchImageView, so the layout element with this id must be
        // that class or a subclass, or castView throws.
        target.ivLstPhoto = Utils.castView(view, 2131296586, "field 'ivLstPhoto'", RoundSketchImageView.class);
        view10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // mIvLastTips and mIvTakeGuide get no listener, so clicks on them never reach onViewClick.
        target.mIvLastTips = Utils.findRequiredViewAsType(source, 2131296587, "field 'mIvLastTips'", ImageView.class);
        target.mIvTakeGuide = Utils.findRequiredViewAsType(source, 2131296615, "field 'mIvTakeGuide'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target into a local lets the field be cleared first. A repeated call then finds
        // null and throws instead of clearing the fields twice.
        TakePhotoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Nulling the activity's fields stops it from holding views after unbinding. Any
            // activity code that reads these fields afterwards gets null.
            target.mLayoutFaceScan = null;
            target.mCameraPreview = null;
            target.mTvUserTxt = null;
            target.mBtnBack = null;
            target.mBtnTakePhoto = null;
            target.mBtnReverseCamera = null;
            target.mBtnFlash = null;
            target.mBtnGallery = null;
            target.mMaskView = null;
            target.mTvTip = null;
            target.mDashedCross = null;
            target.mLayoutFaceScanTop = null;
            target.mLayoutFaceScanLeft = null;
            target.mLayoutFaceScanRight = null;
            target.mFrameLightTip = null;
            target.mPureMask = null;
            target.mLoadingView = null;
            target.topPannel = null;
            target.containerGroup = null;
            target.containerLine = null;
            target.tvSigle = null;
            target.singleLine = null;
            target.tvGroup = null;
            target.groupLine = null;
            target.mCameraBg = null;
            target.seekBarBeauty = null;
            target.ivLstPhoto = null;
            target.mIvLastTips = null;
            target.mIvTakeGuide = null;
            // Removing each listener breaks the link from the view back to the activity through
            // the captured target. The viewN reference is dropped only after that, so the view can
            // be released.
            view1.setOnClickListener(null);
            view1 = null;
            view2.setOnClickListener(null);
            view2 = null;
            view3.setOnClickListener(null);
            view3 = null;
            view4.setOnClickListener(null);
            view4 = null;
            view5.setOnClickListener(null);
            view5 = null;
            view6.setOnClickListener(null);
            view6 = null;
            view7.setOnClickListener(null);
            view7 = null;
            view9.setOnClickListener(null);
            view9 = null;
            view10.setOnClickListener(null);
            view10 = null;
        }
    }
}
