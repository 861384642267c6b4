/*
 * Holds one media item's display data and carries it between Android components as a Parcelable.
 * The Parcel constructor, reached through CREATOR, reads the fields in exactly the order
 * writeToParcel writes them. Adding, removing or reordering a field must therefore change both
 * methods together, or every later field is read from the wrong bytes.
 */
package com.pelmero.relaxed.image.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ThumbnailBean implements Parcelable {

    public String name;
    public long timestamp;
    public boolean selected = false;
    public Uri uri;
    public int position = 0;
    public int count = 0;
    public int orientation;
    /** 0 picture, 2 video, 3 gif */
    public int type;

    public ThumbnailBean() {
    }

    public ThumbnailBean(Parcel in) {
        name = in.readString();
        timestamp = in.readLong();
        // selected travels as an int, where 1 means true and 0 means false, matching the encoding
        // writeToParcel uses.
        selected = in.readInt() == 1;
        // The uri comes back by parsing the string that writeToParcel produced with
        // uri.toString().
        uri = Uri.parse(in.readString());
        position = in.readInt();
        count = in.readInt();
        orientation = in.readInt();
        type = in.readInt();
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public static final Creator<ThumbnailBean> CREATOR = new Creator<ThumbnailBean>() {
        @Override
        public ThumbnailBean createFromParcel(Parcel in) {
            return new ThumbnailBean(in);
        }

        @Override
        public ThumbnailBean[] newArray(int size) {
            return new ThumbnailBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings and numbers are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(timestamp);
        dest.writeInt(selected ? 1 : 0);
        // uri.toString() throws NullPointerException when uri is null, so a bean must have its uri
        // set before it is parcelled.
        dest.writeString(uri.toString());
        dest.writeInt(position);
        dest.writeInt(count);
        dest.writeInt(orientation);
        dest.writeInt(type);

    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setType(int type) {
        this.type = type;
    }
}
