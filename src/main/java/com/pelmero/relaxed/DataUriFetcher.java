/*
 * Serves images embedded in data URIs of the form data:image/...: it matches such strings, strips
 * the header and Base64-decodes the rest into an in-memory stream.
 */
package com.pelmero.relaxed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import me.panpf.sketch.uri.GetDataSourceException;

/**
 * 获取base64数据的Uri
 *
 */
public class DataUriFetcher extends ImageUriFetcher {

  @Override
  public String getUriContent(String uri) {
    return stripDataUriPrefix(uri);
  }

  @Override
  public boolean match(String uri) {
    return !TextUtils.isEmpty(uri) && uri.startsWith("data:image/");
  }

  @Override
  public boolean isCacheable() {
    return true;
  }

  @Override
  public InputStream getDataSource(Context context, String uri) throws GetDataSourceException {
    String content = stripDataUriPrefix(uri);
    byte[] decode = Base64.decode(content, Base64.DEFAULT);
    return new ByteArrayInputStream(decode);
  }

  /**
   * Cuts at the first semicolon plus 8. For "data:image/png;base64,AAAA" the semicolon is at 14,
   * so the result starts at 22, just after "base64,". With no semicolon indexOf gives -1, so the
   * cut is at 7. Null or empty input is returned unchanged.
   */
  public String stripDataUriPrefix(String uri) {
    int dataIndex = 8;
    int startIndex = 0;
    if (!TextUtils.isEmpty(uri)) {
      startIndex = uri.indexOf(";") + dataIndex;
      return uri.substring(startIndex);
    }
    return uri;
  }

}
