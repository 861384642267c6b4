/*
 * Interceptor that first notifies ConfigStore's callback when one is set, then lets ConfigStore
 * rewrite the URL and rebuilds the request only if the rewritten URL differs. An exception from
 * proceeding is passed to onError and not rethrown; onResponse is then called even with a null
 * response. On a null response the request proceeds a second time, and any exception from that
 * attempt reaches the caller.
 */
package com.pelmero.relaxed;

import java.io.IOException;

public class RequestInterceptor implements Interceptor {
    public RequestInterceptor() {

    }

    @Override
    public NetworkResponse intercept(Chain chain) throws IOException {
        NetworkRequest request = chain.request();
        if(ConfigStore.getInstance().getCallback()!=null) {
            ConfigStore.getInstance().getCallback().onRequest();
        }
        String originalUrl = request.getUrl().toString();
        String url = ConfigStore.getInstance().rewriteUrl(originalUrl);
        if (!originalUrl.equals(url)) {
            NetworkRequest.Builder builder = request.newBuilder();
            builder.setUrl(url);
            request = builder.build();
        }
        NetworkResponse response = null;
        try {
            response = chain.proceed(request);
        }catch(Exception ex){
            ConfigStore.getInstance().onError(request, ex);
        }
        ConfigStore.getInstance().onResponse(request, response);

        // retry once when the first attempt produced no response
        if(response == null) {
            response = chain.proceed(request);
        }
        return response;
    }
}
