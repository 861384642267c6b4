package com.pelmero.relaxed;

/**
 * What every screen offers its presenters: a loading state and a short message.
 */
public interface MvpView {
    /**
     * A presenter calls showLoading and hideLoading, and the screen decides how they look.
     */
    void showLoading();

    void hideLoading();

    void showToast(String message);
}
