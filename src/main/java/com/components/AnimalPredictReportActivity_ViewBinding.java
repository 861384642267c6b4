/*
 * Binds AnimalPredictReportActivity's views and its save and share clicks on top of the base
 * report binding. The constructor calls super first so the base fields are bound, then assigns
 * each field of this class. findRequiredView and findRequiredViewAsType throw if an id is missing
 * or a view has the wrong class. unbind reverses the work: it nulls the fields, detaches both
 * click listeners, and calls super.unbind last.
 */
package com.components;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AnimalPredictReportActivity_ViewBinding extends BaseReportActivity_ViewBinding {
  /**
   * Typed as the subclass so that field assignments need no cast; unbind checks and clears it.
   */
  public AnimalPredictReportActivity target;

  public View viewSave;

  public View viewShare;

  @UiThread
  public AnimalPredictReportActivity_ViewBinding(final AnimalPredictReportActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", FontTextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.mIvEffect = Utils.findRequiredViewAsType(source, R.id.iv_effect, "field 'mIvEffect'", ImageView.class);
    target.animalImg = Utils.findRequiredViewAsType(source, R.id.animal_img, "field 'animalImg'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.tv_loading_tip, "field 'mLoadingView'");
    target.mReportMaskLayout = Utils.findRequiredViewAsType(source, R.id.mask_layout, "field 'mReportMaskLayout'", ReportMaskLayout.class);
    // The save and share views are both a field and a click target, so each view is fetched once
    // and then cast to TextView. The cast fails with an error naming the field if the view has
    // another type.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mSaveBtn' and method 'onSaveClick'");
    target.mSaveBtn = Utils.castView(view, R.id.btn_save, "field 'mSaveBtn'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'mShareBtn' and method 'onShareClick'");
    target.mShareBtn = Utils.castView(view, R.id.btn_share, "field 'mShareBtn'", TextView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    target.ivHuman = Utils.findRequiredViewAsType(source, R.id.iv_human, "field 'ivHuman'", ImageView.class);
    target.ivAnimal = Utils.findRequiredViewAsType(source, R.id.iv_animal, "field 'ivAnimal'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copied into a local before this.target is cleared, so the fields below can still be nulled;
    // a second call throws.
    AnimalPredictReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.tvTitle = null;
    target.container = null;
    target.mIvEffect = null;
    target.animalImg = null;
    target.seekBar = null;
    target.mLoadingView = null;
    target.mReportMaskLayout = null;
    target.mSaveBtn = null;
    target.mShareBtn = null;
    target.ivHuman = null;
    target.ivAnimal = null;

    // The listeners are removed so these views stop referencing the activity through the anonymous
    // click listeners.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewShare.setOnClickListener(null);
    viewShare = null;

    super.unbind();
  }
}
