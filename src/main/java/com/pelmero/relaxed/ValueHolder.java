package com.pelmero.relaxed;

public interface ValueHolder {

    long getCount();

    void setCount(long count);

    boolean isReady();

    void start();

    boolean isRunning();

    void stop();

    boolean onEvent(int index, String params, boolean discard, long mark);

}
