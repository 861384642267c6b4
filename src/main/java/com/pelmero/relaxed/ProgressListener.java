/*
 * Callback receiving a total count and the current count, in that order.
 */
package com.pelmero.relaxed;

public interface ProgressListener {

    void onProgress(int totalCount, int currentCount);
}
