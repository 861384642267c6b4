/*
 * Reads and writes VersionedParcel fields in an Android Parcel, framing each field as an int size,
 * an int field id, then its data. WwWWwWww(int) closes the open field and starts a new one,
 * remembering where its size slot lies in positionMap, and wWwWWwWw() later goes back to fill in
 * that size. When reading, wWwWWwWw(int) scans headers from scanPosition up to endPosition for a
 * field id and leaves the parcel at its data. WwWWwWww() makes a child wrapper over the same
 * parcel with a deeper indent.
 */
package com.pelmero.relaxed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public class ParcelWrapper extends VersionedParcel {
    public final Parcel parcel;
    public final int startPosition;
    // This is the exclusive end for header scans; a child wrapper may end at its parent's
    // scanPosition instead.
    public final int endPosition;
    // Position of the next header to read; it only moves forward, so a search never finds a field
    // lying before it.
    public int scanPosition = 0;
    // Maps each field id to the parcel position of that field's size slot, which wWwWWwWw()
    // patches when the field is closed.
    public final SparseIntArray positionMap = new SparseIntArray();
    // A value of -1 means no field is open, so closing has nothing to patch.
    public int currentFieldId = -1;
    public final String indent;

    public ParcelWrapper(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "");
    }


    @Override
    public String WwWWwwWW() {
        return this.parcel.readString();
    }

    @Override
    public void wWwWWwWw() {
        if (this.currentFieldId >= 0) {
            int currentFieldStart = this.positionMap.get(this.currentFieldId);
            int currentPos = this.parcel.dataPosition();
            this.parcel.setDataPosition(currentFieldStart);
            // The size counts the 8-byte header too: a field opened at 100 whose data ends at 124
            // gets 24, and findFieldPosition adds 24 to 100 to land on the next header.
            this.parcel.writeInt(currentPos - currentFieldStart);
            this.parcel.setDataPosition(currentPos);
        }
    }
    @Override
    public void WwwwWwww(int i) {
        this.parcel.writeInt(i);
    }
    @Override
    public VersionedParcel WwWWwWww() {
        return new ParcelWrapper(this.parcel, this.parcel.dataPosition(),
                this.scanPosition == this.startPosition ? this.endPosition : this.scanPosition, this.indent + "  ");
    }
    @Override
    public <T extends Parcelable> T wwwWWWWW() {
        return this.parcel.readParcelable(ParcelWrapper.class.getClassLoader());
    }
    @Override
    public void wWwWWwWw(String str) {
        this.parcel.writeString(str);
    }
    // Walks the (size, field id) headers from scanPosition; returns the data position after the
    // matching field's header, or -1 when the end is reached.
    public final int findFieldPosition(int i) {
        int fieldId;
        do {
            int position = this.scanPosition;
            if (position >= this.endPosition) {
                return -1;
            }
            this.parcel.setDataPosition(position);
            int size = this.parcel.readInt();
            fieldId = this.parcel.readInt();
            this.scanPosition += size;
        } while (fieldId != i);
        return this.parcel.dataPosition();
    }
    @Override
    public int wWwwWWwW() {
        return this.parcel.readInt();
    }
    @Override
    public void wWwWWwWw(byte[] value) {
        if (value != null) {
            this.parcel.writeInt(value.length);
            this.parcel.writeByteArray(value);
        } else {
            // A length of -1 marks null, which wWwwwwWW turns back into null.
            this.parcel.writeInt(-1);
        }
    }
    @Override
    public byte[] wWwwwwWW() {
        int length = this.parcel.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        this.parcel.readByteArray(bytes);
        return bytes;
    }
    @Override
    public void wWwWWwWw(Parcelable p) {
        this.parcel.writeParcelable(p, 0);
    }
    @Override
    public boolean wWwWWwWw(int i) {
        int findOffsetForTag = findFieldPosition(i);
        if (findOffsetForTag == -1) {
            return false;
        }
        this.parcel.setDataPosition(findOffsetForTag);
        return true;
    }
    public ParcelWrapper(Parcel parcel, int i, int i2, String str) {
        this.parcel = parcel;
        this.startPosition = i;
        this.endPosition = i2;
        this.scanPosition = this.startPosition;
        this.indent = str;
    }
    @Override
    public void WwWWwWww(int i) {
        // Closes the open field first so its size is written before a new field starts.
        wWwWWwWw();
        this.currentFieldId = i;
        // Records where the size slot lies, then writes 0 as a placeholder size followed by the
        // id; the real size is filled in when the field is closed.
        this.positionMap.put(i, this.parcel.dataPosition());
        WwwwWwww(0);
        WwwwWwww(i);
    }
}
