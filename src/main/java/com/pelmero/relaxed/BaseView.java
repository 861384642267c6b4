package com.pelmero.relaxed;

/**
 * A view that a presenter drives; it has the loading state and messages of every screen.
 */
public interface BaseView extends MvpView {
}
