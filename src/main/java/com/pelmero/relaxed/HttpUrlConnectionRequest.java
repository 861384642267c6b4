package com.pelmero.relaxed;

import com.google.android.gms.internal.firebase_ml.zzbf;
import com.google.android.gms.internal.firebase_ml.zzbg;
import com.google.android.gms.internal.firebase_ml.zzgm;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public final class HttpUrlConnectionRequest extends zzbf {
    public final HttpURLConnection connection;

    public HttpUrlConnectionRequest(HttpURLConnection connection) {
        this.connection = connection;
        this.connection.setInstanceFollowRedirects(false);
    }

    @Override
    public final void addHeader(String name, String value) {
        this.connection.addRequestProperty(name, value);
    }

    @Override
    public final void zza(int connectTimeout, int readTimeout) {
        this.connection.setReadTimeout(readTimeout);
        this.connection.setConnectTimeout(connectTimeout);
    }

    @Override
    public final zzbg zzaz() throws IOException {
        HttpURLConnection connection = this.connection;
        if (zzay() != null) {
            String contentType = getContentType();
            if (contentType != null) {
                addHeader("Content-Type", contentType);
            }
            String contentEncoding = getContentEncoding();
            if (contentEncoding != null) {
                addHeader("Content-Encoding", contentEncoding);
            }
            long contentLength = getContentLength();
            if (contentLength >= 0L) {
                connection.setRequestProperty("Content-Length", Long.toString(contentLength));
            }
            String requestMethod = connection.getRequestMethod();
            if ("POST".equals(requestMethod) || "PUT".equals(requestMethod)) {
                connection.setDoOutput(true);
                if (contentLength < 0L || contentLength > 2147483647L) {
                    connection.setChunkedStreamingMode(0);
                } else {
                    connection.setFixedLengthStreamingMode((int) contentLength);
                }
                OutputStream outputStream = connection.getOutputStream();
                try {
                    zzay().writeTo(outputStream);
                } catch (Throwable th) {
                    // the write failure takes precedence over a failure to close
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        // ignore
                    }
                    throw th;
                }
                outputStream.close();
            } else {
                if (contentLength != 0L) {
                    throw new IllegalArgumentException(zzgm.zza("%s with non-zero content length is not supported", new Object[]{requestMethod}));
                }
            }
        }

        try {
            connection.connect();
            return new HttpResponse(connection);
        } catch (Throwable th) {
            connection.disconnect();
            throw th;
        }
    }
}
