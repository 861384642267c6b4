/*
 * Describes one HTTP call: method, URL, headers, body, timeouts, retry count and whether to cache.
 */
package com.pelmero.relaxed;

import java.util.Map;

public interface HttpRequest {
    String getMethod();

    String getUrl();

    Map<String, String> getHeaders();

    String getBody();

    int getReadTimeout();

    int getConnectTimeout();

    int getRetryCount();

    boolean shouldCache();

    String getContentType();
}
