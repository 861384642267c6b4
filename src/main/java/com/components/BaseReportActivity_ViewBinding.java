/*
 * Connects a report page's back button to the activity's onBackClick when the binding is built,
 * and disconnects it in unbind; unbind works only once.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the report pages' back button (id 2131296358) to BaseReportActivity.onBackClick.
 */
public class BaseReportActivity_ViewBinding implements Unbinder {
    public BaseReportActivity target;

    public View backView;

    @UiThread
    public BaseReportActivity_ViewBinding(final BaseReportActivity target, View source) {
        this.target = target;

        // Throws at bind time when the layout has no such view, so a report layout without the
        // back button fails at once.
        View view = Utils.findRequiredView(source, 2131296358, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws here instead of failing on the already nulled view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
