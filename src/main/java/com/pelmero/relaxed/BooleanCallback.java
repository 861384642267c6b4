/*
 * Single-method callback that receives one boolean result.
 */
package com.pelmero.relaxed;

public interface BooleanCallback {
    void onResult(boolean result);
}
