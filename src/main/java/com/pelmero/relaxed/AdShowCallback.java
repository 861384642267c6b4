package com.pelmero.relaxed;

/**
 * The answer to a request to show a full-screen ad.
 */
public interface AdShowCallback {
    /**
     * The ad has come (and is shown); code 0.
     */
    void onLoadSuccess(int code);

    /**
     * No ad can be shown this time.
     */
    void onLoadFailed();
}
