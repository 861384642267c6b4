package com.pelmero.relaxed;

/**
 * The service of one face function, by its function code ("youngface", "AnimalPredict"), that
 * the scan page keeps for as long as it lives.
 */
public class FunctionPresenter extends ComponentItem<Object> {
    public final String code;

    public FunctionPresenter(String code) {
        super(AppContext.getContext());
        this.code = code;
    }
}
