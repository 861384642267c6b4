// Stand-in for com.growingio.android.sdk.collection.AbstractGrowingIO (GrowingIO analytics SDK, not
// served): the SDK instance and its visitor id, an id the SDK makes for this install. Here the id
// is a random UUID made once per process.
package com.growingio.android.sdk.collection;

import java.util.UUID;

public class AbstractGrowingIO {
    private static final AbstractGrowingIO INSTANCE = new AbstractGrowingIO();
    private final String visitUserId = UUID.randomUUID().toString();

    public static AbstractGrowingIO getInstance() {
        return INSTANCE;
    }

    public String getVisitUserId() {
        return visitUserId;
    }
}
