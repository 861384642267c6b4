/*
 * Adapts the loader base class to concrete ad subclasses. Base hooks such as destroyInternal,
 * loadInternal, sdkName, getAdType and getAdValidPeriod forward to methods that a subclass
 * supplies: destroyAdObject, loadAdObject, resolveSdkName and getAdTypeCode, with
 * getValidPeriodMillis and registerViewCore optional to override. The public call* and runOnUi
 * methods expose the base class's event callbacks and UI-thread scheduling to outside code.
 */
package com.ui.ads;

import android.view.View;

import com.pelmero.relaxed.AbstractAdLoader;

import java.util.List;

public abstract class AbstractAdWrapper extends AbstractAdLoader {
    @Override
    public void destroyInternal(Object data) {
        destroyAdObject(data);
    }

    public Object getRawAdObject() {
        return mAdObject;
    }

    public String readPlacementId() {
        return getPlacementId();
    }

    @Override
    public int getAdType() {
        return getAdTypeCode();
    }

    @Override
    public long getAdValidPeriod() {
        return getValidPeriodMillis();
    }

    /**
     * Reads the inherited state field. The ready and loading checks compare it with different
     * codes, so at most one of them is true at a time.
     */
    public boolean isStateReady() {
        return mState == 3;
    }

    public boolean isStateLoading() {
        return mState == 1;
    }

    public boolean checkValid() {
        return isValid();
    }

    @Override
    public void loadInternal() {
        loadAdObject();
    }

    public void callAdClicked() {
        super.onAdClicked();
    }

    public void callAdClose() {
        super.onAdClose();
    }

    public void callAdError(String error) {
        super.onAdError(error);
    }

    public synchronized void callAdImpression() {
        super.onAdImpression();
    }

    public void callAdLoaded(Object ad) {
        super.onAdLoaded(ad);
    }

    public void runOnUi(Runnable task) {
        runUIThread(task);
    }

    @Override
    public void registerViewForInteractionInternal(View container, View previewView, List<View> clickViews) {
        // Runs the base registration first and then the subclass hook, so an overridden
        // registerViewCore always runs after the base call.
        super.registerViewForInteractionInternal(container, previewView, clickViews);
        registerViewCore(container, previewView, clickViews);
    }

    @Override
    public String sdkName() {
        return resolveSdkName();
    }

    public void runOnUi(Runnable task, long milliseconds) {
        runUIThread(task, milliseconds);
    }

    public abstract void destroyAdObject(Object data);

    public abstract void loadAdObject();

    public abstract String resolveSdkName();

    // 默认有效期为 1 小时
    public long getValidPeriodMillis() {
        return 3600000L;
    }
    
    public void registerViewCore(
        View container, View view, List<View> clickViews) {
    }

    public abstract int getAdTypeCode();
}
