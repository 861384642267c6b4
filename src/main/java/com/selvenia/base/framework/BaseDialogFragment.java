/*
 * Base for dialog fragments that inflate a layout, bind it with ButterKnife and call the subclass
 * hooks in the order initView, initListeners, initData. It also keeps one-time flags in
 * PrefsHelper: isFirstShow works per class and resource, and isFirstShowClass works per class.
 * Each returns true the first time for its key and saves false at once.
 */
package com.selvenia.base.framework;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelmero.relaxed.PrefsHelper;

public abstract class BaseDialogFragment extends DialogFragment {
    public Unbinder unbinder;

    /**
     * 是否显示过
     * @return true 表示未显示过，会将状态改为查看过，false表示显示过
     */
    public boolean isFirstShow(int resId){
        // Key example: class TipDialog and resource entry btn_ok give TipDialogbtn_ok, so classes
        // with the same simple name share keys.
        String key = getKey(resId);
        boolean firstShow = PrefsHelper.getInstance().get(key, true);
        // The flag is saved as false in the same call, so a second call for the same key returns
        // false.
        if(firstShow){
            markShown(resId);
        }
        return firstShow;
    }

    public final void markShown(int resId){
        String key = getKey(resId);
        PrefsHelper.getInstance().put(key, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Bindings are made before the hooks run, since the hooks may use the bound views.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initListeners(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super clears the bound view fields as the view goes away.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Clears the window background so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 界面初始化
     */
    public abstract void initView(View view);

    /**
     * 界面数据初始化
     */
    public abstract void initData();

    /**
     * listener初始化
     */
    public abstract void initListeners(View view);

    /**
     * 布局Id
     */
    public abstract int getLayoutId();

    public String getClassTag(){
        String simpleName = getClass().getSimpleName();
        return simpleName;

    }

    public String getKey(int resId){
        // The entry name is the name part of the resource id, so keys do not depend on numeric id
        // values.
        return getClassTag() + getResources().getResourceEntryName(resId);
    }

    /** 这个界面是否显示过 */
    public boolean isFirstShowClass() {
        String key = getClassTag();
        boolean firstShow = PrefsHelper.getInstance().get(key, true);
        if(firstShow){
            markShownClass();
        }
        return firstShow;
    }

    public final void markShownClass(){
        String key = getClassTag();
        PrefsHelper.getInstance().put(key, false);
    }
}
