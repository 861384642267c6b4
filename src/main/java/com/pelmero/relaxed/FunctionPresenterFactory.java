package com.pelmero.relaxed;

/**
 * Makes the FunctionPresenter of a function code.
 */
public class FunctionPresenterFactory {
    private static final FunctionPresenterFactory INSTANCE = new FunctionPresenterFactory();

    public static FunctionPresenterFactory getInstance() {
        return INSTANCE;
    }

    public FunctionPresenter createPresenter(String code) {
        return new FunctionPresenter(code);
    }
}
