/*
 * Wraps a message default instance, a structure string and its object table, and decodes an
 * integer of flags from the leading characters of the string. isReady tests bit 2 of the flags and
 * getCount chooses between two constants by bit 1.
 */
package com.pelmero.relaxed;

import com.google.android.gms.internal.firebase_ml.zzmm;
import com.google.android.gms.internal.firebase_ml.zznu;

public final class ProtoMessageInfo implements ResultStatus {

    public final zznu messageInfo;
    public final String structureInfo;
    public final int flags;
    public final Object[] objects;

    public ProtoMessageInfo(zznu defaultInstance, String info, Object[] objects) {
        this.messageInfo = defaultInstance;
        this.structureInfo = info;
        this.objects = objects;
        int value = info.charAt(0);
        // Characters at or above 0xD800 each add 13 more bits and continue the value; e.g. 0xD801
        // then 0x0002 gives 1 | 2<<13 = 16385.
        if (value < '\ud800') {
            this.flags = value;
        } else {
            value &= 8191;
            int shift = 13;

            int index;
            char next;
            int bits;
            for (index = 1; (next = info.charAt(index++)) >= '\ud800'; ) {
                bits = next & 8191;
                int currentShift = shift;
                shift += 13;
                value |= bits << currentShift;
            }

            this.flags = value | next << shift;
        }
    }

    @Override
    public final boolean isReady() {
        return (this.flags & 2) == 2;
    }

    @Override
    public final zznu getResult() {
        return this.messageInfo;
    }

    @Override
    public final int getCount() {
        return (this.flags & 1) == 1 ? zzmm.zzd.zzalh : zzmm.zzd.zzali;
    }

    public final Object[] getObjects() {
        return this.objects;
    }

    public final String getInfo() {
        return this.structureInfo;
    }
}
