package com.pelmero.relaxed;

import network.http.client.request.HttpRequest;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class CachedRequest extends BaseTask2 implements HttpRequest.Callback {

    /**
     * 缓存
     */
    public String cacheKey;
    public ResponseHandler responseHandler;
    public boolean isMainThread;
    public Context context;

    public static long cacheDuration = 1000 * 60 * 60 * 4;
    public static long lastFailureTime = 0;
    public static Map<String, String> cacheMap = new WeakHashMap<String, String>();

    public CachedRequest(Context context, ResponseHandler responseHandler) {
        this.context = context;
        this.responseHandler = responseHandler;
        this.cacheKey = responseHandler.getKey();
    }

    public void load() {
        if (responseHandler == null) {
            deliver(ConfigCallback.create(ConfigCallback.TYPE_FAILED, StringDecoder.decode("")));
            return;
        }
        isMainThread = Looper.myLooper() == Looper.getMainLooper();
        MainThreadDispatcher.execute(this);
    }

    @Override
    public void onFailure(Throwable e) {
        deliver(ConfigCallback.create(ConfigCallback.TYPE_FAILED, StringDecoder.decode("") + e.getMessage()));
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int type, Throwable e) {
        lastFailureTime = System.currentTimeMillis();
        deliver(ConfigCallback.create(ConfigCallback.TYPE_EXCEPTION, StringDecoder.decode("") + e.getMessage()));
    }

    @Override
    public void onResponse(int code, String message) {
        if (TextUtils.isEmpty(message)) {
            deliver(ConfigCallback.create(ConfigCallback.TYPE_FAILED, StringDecoder.decode("")));
            return;
        }
        if (handleJson(message) && code == 200) {
            String value = new CacheEntry(System.currentTimeMillis(), message).toString();
            cacheMap.put(cacheKey, value);
            PrefsStore.put(context, cacheKey, Base64.encodeToString(value.getBytes(), Base64.DEFAULT));
        }
    }

    public static void setCacheDuration(long duration) {
        cacheDuration = duration;
    }

    public final boolean handleJson(String message) {
        try {
            JSONObject json = new JSONObject(message);
            boolean success = json.optBoolean(StringDecoder.decode(""), false);
            int code = json.optInt(StringDecoder.decode(""), -1);
            String msg = json.optString(StringDecoder.decode(""), "");
            if (code == 200 && success) {
                final JSONObject data = json.optJSONObject(StringDecoder.decode(""));
                data.put(StringDecoder.decode(""), msg);
                if (responseHandler != null && responseHandler.getCallback() != null) {
                    if (isMainThread) {
                        MainThreadDispatcher.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                responseHandler.getCallback().dispatch(data);
                            }
                        });
                    } else {
                        responseHandler.getCallback().dispatch(data);
                    }
                }
                return true;
            } else {
                deliver(ConfigCallback.create(ConfigCallback.TYPE_FAILED, StringDecoder.decode("") + code));
            }
        } catch (Exception e) {
            deliver(ConfigCallback.create(ConfigCallback.TYPE_FAILED, StringDecoder.decode("") + e.getMessage()));
        }
        return false;
    }

    public void deliver(final ConfigCallback callback) {
        if (responseHandler == null || responseHandler.getCallback() == null) {
            return;
        }
        if (isMainThread) {
            MainThreadDispatcher.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    responseHandler.getCallback().dispatchError(callback);
                }
            });

        } else {
            responseHandler.getCallback().dispatchError(callback);
        }
    }

    @Override
    public void execute() {
        synchronized (CachedRequest.class) {
            if (!responseHandler.isForced()) {
                String cacheValue = cacheMap.get(cacheKey);
                if (TextUtils.isEmpty(cacheValue)) {
                    cacheValue = new String(Base64.decode(PrefsStore.get(context).getString(cacheKey, ""), Base64.DEFAULT));
                    cacheMap.put(cacheKey, cacheValue);
                }
                if (!TextUtils.isEmpty(cacheValue)) {
                    CacheEntry entry = CacheEntry.parse(cacheValue);
                    if (entry != null) {
                        long timing = System.currentTimeMillis() - entry.getTime();
                        if (timing < cacheDuration) {
                            handleJson(entry.getValue());
                            return;
                        }
                    }
                }
                // wait 30 minutes after a failed request before trying again
                if (System.currentTimeMillis() - lastFailureTime < 1000 * 60 * 30) {
                    deliver(ConfigCallback.create(ConfigCallback.TYPE_CACHED, StringDecoder.decode("")));
                    return;
                }
            }
            boolean isValid = ValidityChecker.isValid(context);
            if (!isValid) {
                deliver(ConfigCallback.create(ConfigCallback.TYPE_INVALID, StringDecoder.decode("")));
                return;
            }
            ConfigStore.prepare();
            String url = ConfigStore.get(context).getUrl();
            HttpRequest request = new HttpRequest(url, HttpRequest.Mode.DEFAULT);
            request.setResponseCallback(new ResponseCallback(context, responseHandler));
            request.setCallback(this);
            request.send(isMainThread);
        }
    }
}
