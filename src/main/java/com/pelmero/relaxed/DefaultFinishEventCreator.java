/*
 * Rebuilds DefaultFinishEvent objects from a Parcel for Android's Parcelable machinery; the
 * untyped createFromParcel and newArray entry points hand off to typed helpers that return
 * DefaultFinishEvent instances and arrays.
 */
package com.pelmero.relaxed;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.DefaultFinishEvent;

public final class DefaultFinishEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return createEvent(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return newEventArray(size);
    }

    public DefaultFinishEvent createEvent(Parcel source) {
        return DefaultFinishEvent.wWwWWwWw(source);
    }

    public DefaultFinishEvent[] newEventArray(int size) {
        // Every slot starts as null, and nothing is read from a parcel here.
        return new DefaultFinishEvent[size];
    }
}
