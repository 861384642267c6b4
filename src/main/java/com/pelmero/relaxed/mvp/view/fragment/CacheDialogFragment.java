/*
 * Shows a confirmation dialog for clearing the cache. onCreateView inflates the layout,
 * ButterKnife fills the four view fields, and initListeners then wires the two buttons. Cancel
 * only dismisses the dialog. The positive button clears the cache through CacheCleaner, broadcasts
 * a CacheClearEvent through ActionDispatcher and then dismisses. Touching outside the dialog does
 * not close it, and the bindings are released in onDestroyView.
 */
package com.pelmero.relaxed.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pelmero.relaxed.ActionDispatcher;
import com.pelmero.relaxed.CacheCleaner;
import com.pelmero.relaxed.CacheClearEvent;
import com.pelmero.relaxed.R;

import java.util.Objects;

/**
 * 清除缓存提示
 */
public class CacheDialogFragment extends DialogFragment {
    /**
     * Handle returned by ButterKnife.bind; it stays null until onCreateView has run, which is why
     * onDestroyView checks it before unbinding.
     */
    public Unbinder unbinder;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_positive)
    public TextView tvPositive;

    @BindView(R.id.ll_tv)
    public LinearLayout llTv;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    /**
     * Attaches an empty argument Bundle, so no state is passed in and every instance shows the
     * same content.
     */
    public static CacheDialogFragment newInstance() {
        Bundle args = new Bundle();

        CacheDialogFragment fragment = new CacheDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the views already bound and getDialog() non-null, which holds when the fragment is
     * shown as a dialog; onCreateView calls it right after ButterKnife.bind.
     */
    public final void initListeners() {
        getDialog().setCanceledOnTouchOutside(false);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // dismissAllowingStateLoss lets the click close the dialog even after the host has
                // saved its state, where plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clears the cache before dispatching CacheClearEvent, so listeners see the
                // cleared state. requireNonNull throws at once if the fragment is detached.
                CacheCleaner.clear(Objects.requireNonNull(getContext()));
                ActionDispatcher.getInstance().dispatch(new CacheClearEvent());
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate rather than in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AlertDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view into its
        // dialog itself.
        View view = inflater.inflate(R.layout.fragment_cache_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        initListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the bound view fields so the fragment no longer holds the destroyed
        // view hierarchy.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
