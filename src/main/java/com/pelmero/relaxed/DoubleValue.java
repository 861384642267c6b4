package com.pelmero.relaxed;

public interface DoubleValue {

    double value();
}
