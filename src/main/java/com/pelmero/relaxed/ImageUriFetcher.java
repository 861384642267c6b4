package com.pelmero.relaxed;

import android.content.Context;

import java.io.InputStream;

import me.panpf.sketch.uri.GetDataSourceException;

/**
 * Reads the image data of one kind of uri: match tells whether a uri is of that kind,
 * getDataSource opens its data.
 */
public abstract class ImageUriFetcher {

    public abstract boolean match(String uri);

    public abstract String getUriContent(String uri);

    public abstract boolean isCacheable();

    /**
     * Reads the uri's data; a failure to open is thrown as GetDataSourceException.
     */
    public abstract InputStream getDataSource(Context context, String uri) throws GetDataSourceException;
}
