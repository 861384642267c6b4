package com.pelmero.relaxed;

import com.google.android.gms.internal.vision.zzfy;
import com.google.android.gms.internal.vision.zzhf;

/**
 * Implementation Proto message supports reflection.
 */
public final class ProtoMessageInfo implements MessageInfo {

    public final zzhf defaultInstance;
    public final String info;
    public final Object[] objects;
    public final int flags;

    /**
     * Reads the flags encoded in the leading characters of the info string.
     *
     * @param defaultInstance default message
     * @param info            instance info
     * @param objects         internal objects
     */
    public ProtoMessageInfo(zzhf defaultInstance,
                     String info,
                     Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
        char low = info.charAt(0);
        if (low < 0xD800) {
            this.flags = low;
        } else {
            int head = low & 0x1FFF;
            int start = 13;
            int high;
            for (int _index = 1; (high = info.charAt(_index)) >= 0xD800; _index++) {
                head |= (high & 0x1FFF) << start;
                start += 13;
            }
            this.flags = head | (high << start);
        }
    }

    /**
     * Appearance to proto2 or proto3 IDL file.
     *
     * @see zzfy.zzg#zzxf
     */
    @Override
    public final int getSyntax() {
        return (flags & 0x1) == 1 ?
                zzfy.zzg.zzxf : zzfy.zzg.zzxg;
    }

    @Override
    public final boolean isMessageSet() {
        return (flags & 0x2) == 2;
    }

    @Override
    public final zzhf getDefaultInstance() {
        return defaultInstance;
    }

    public final Object[] getObjects() {
        return objects;
    }

    public final String getInfo() {
        return info;
    }
}
