package com.pelmero.relaxed;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;

/**
 * Loads {@link android.net.Uri Uri} with a 'file://' scheme. 
 */
public class FileUriLoader extends UriLoader {

    @Override
    public boolean handles(String u) {
        return !TextUtils.isEmpty(u) && u.startsWith("file://");
    }

    public String toFilePath(String u) {
        return handles(u) ? u.substring(7) : u;
    }

    @Override
    public String getPath(String url) {
        return toFilePath(url);
    }

    @Override
    public DataFetcher buildFetcher(Context context, String url, Options options) {
        return new FileFetcher(new File(toFilePath(url)));
    }
}
