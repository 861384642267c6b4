/*
 * Binds CommonUIReportActivity's views from the source view by id, failing through Utils when a
 * required view is missing or of another type, and routes save-button clicks to onSaveClick.
 * unbind nulls every bound field and removes the click listener, and can run once.
 */
package com.components;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CommonUIReportActivity_ViewBinding extends BaseReportActivity_ViewBinding {
    /**
     * Activity being bound; set to null by unbind, which is how a second unbind is detected.
     */
    public CommonUIReportActivity target;

    /**
     * Kept so unbind can remove the save button's click listener.
     */
    public View saveButtonView;

    @UiThread
    public CommonUIReportActivity_ViewBinding(final CommonUIReportActivity target, View source) {
        super(target, source);

        this.target = target;

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Fetched as a plain View first because it serves both the btnSave field and the
        // onSaveClick listener.
        View view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSaveClick'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", ImageView.class);
        saveButtonView = view;
        // ButterKnife's debouncing listener filters rapid repeated clicks before calling
        // onSaveClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickItemView) {
                target.onSaveClick();
            }
        });
        target.ivOriginal = Utils.findRequiredViewAsType(source, R.id.iv_original, "field 'ivOriginal'", ImageView.class);
        target.ivEffect = Utils.findRequiredViewAsType(source, R.id.iv_effect, "field 'ivEffect'", ImageView.class);
        target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
        target.rvTypeData = Utils.findRequiredViewAsType(source, R.id.rv_typeData, "field 'rvTypeData'", RecyclerView.class);
        target.layoutMask = Utils.findRequiredViewAsType(source, R.id.layout_mask, "field 'layoutMask'", ReportMaskLayout.class);
        target.seekBarProgress = Utils.findRequiredViewAsType(source, R.id.seekBar_progress, "field 'seekBarProgress'", SeekBar.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    public void unbind() {
        CommonUIReportActivity target = this.target;
        // A second call throws, since the first already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.tvTitle = null;
        target.btnSave = null;
        target.ivOriginal = null;
        target.ivEffect = null;
        target.rvType = null;
        target.rvTypeData = null;
        target.layoutMask = null;
        target.seekBarProgress = null;
        target.loadingLayout = null;

        // Removing the listener stops the button from holding the activity through the anonymous
        // class.
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;

        // The parent binding is cleared last, after this class's own fields.
        super.unbind();
    }
}
