package com.pelmero.relaxed;

public class StubListener implements AdListener2 {

    @Override
    public void onEvent(AdEvent ae) {
        throw null;
    }
}
