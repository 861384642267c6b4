package com.pelmero.relaxed;

/**
 * User agent for okhttp
 */
public final class HttpUserAgent {

    /**
     * Get the OKHTTP user agent.
     */
    public static String userAgent() {
        return "okhttp/3.9.1";
    }
}
