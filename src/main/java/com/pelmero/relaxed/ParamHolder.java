package com.pelmero.relaxed;

import android.support.annotation.RestrictTo;

import java.util.HashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ParamHolder {
    public ParamHolder() {
        new HashMap<>();
    }
}
