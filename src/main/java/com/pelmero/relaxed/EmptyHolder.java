package com.pelmero.relaxed;

public final class EmptyHolder {
}
