package com.pelmero.relaxed;

public interface NativeAdHolder extends AdHolder {
}
