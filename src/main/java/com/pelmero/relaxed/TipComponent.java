package com.pelmero.relaxed;

import android.content.Context;

import com.pelmero.relaxed.utils.NewFunHelper;

/**
 * 提示功能组件: keeps whether the "new function" tip is due and which tab it belongs to.
 */
public class TipComponent extends BasePresenter<HomeView> {
    public boolean tipEnabled;
    /**
     * -1 until setTab is called.
     */
    public int tab = -1;

    public TipComponent(Context context) {
        super(context);
    }

    public void refreshState() {
        // Read fresh on each call. tipEnabled keeps the old value until refreshState runs again.
        tipEnabled = NewFunHelper.getInstance().isEnabled();
    }

    public void setTab(int tab) {
        this.tab = tab;
    }
}
