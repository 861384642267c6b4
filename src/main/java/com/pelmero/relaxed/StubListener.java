package com.pelmero.relaxed;

public class StubListener implements AdEventListener {

    @Override
    public void onEvent(AdEvent ae) {
        throw null;
    }
}
