package com.pelmero.relaxed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonCache {
    static {
        StringDecoder.decode("");
    }

    public static final String logTag = StringDecoder.decode("");

    public static JsonCache instance = new JsonCache();

    public static final String TAG = StringDecoder.decode("");

    public boolean started;

    public static final String cacheFileName = StringDecoder.decode("");


    public long lastUpdated = 0;

    public Map<String, CacheItem> items; // item key -> item

    public String requestUrl;

    public static ReentrantLock lock = new ReentrantLock();

    public static JsonCache getInstance() {
        return instance;
    }

    public final void scheduleRefresh() {
        DelayedRunnable.schedule(new Runnable() {
            @Override
            public void run() {
                refreshIfStale();
            }
        }, TimeUnit.SECONDS.toMillis(0), 3);
    }

    /**
     * @param path server prefix of the request address
     */
    public synchronized void start(String path) {
        if (started) {
            return;
        }
        started = true;

        requestUrl = path + StringDecoder.decode("") + AppContext.getAppId();
        scheduleRefresh();

    }

    public static class CacheItem implements Comparable<CacheItem> {
        public String title;
        public String itemKey;
        public double score;
        public String link;

        public static String getItemKey(CacheItem item) {
            return item.itemKey;
        }

        public static CacheItem fromJson(JSONObject item) {
            return CacheItem.parse(item);
        }

        @Override
        public String toString() {
            return StringDecoder.decode("") + title + StringDecoder.decode("") + itemKey + StringDecoder.decode("") + score + StringDecoder.decode("") + link ;
        }
        public String getLink() {
            return link;
        }
        public double getScore() {
            return score;
        }
        @Nullable
        public static CacheItem parse(JSONObject info) {
            if (info == null) {
                return null;
            }
            CacheItem i = new CacheItem();
            i.score = info.optDouble(StringDecoder.decode(""));
            i.title = info.optString(StringDecoder.decode("")).trim();
            i.itemKey = info.optString(StringDecoder.decode("")).trim();
            i.link = info.optString(StringDecoder.decode("")).trim();
            if (TextUtils.isEmpty(i.link)) {
                i.link = StringDecoder.decode("");
            }
            return i;
        }

        @Override
        public int compareTo(@NonNull CacheItem o) {
            return Double.compare(o.score, score);
        }
    }

    public final String readValue(String key) {
        if (!NetworkUtils.isNetworkAvailable()) {
            return null;
        }

        Context context = AppContext.getContext();
        HttpFetcher requester = new HttpFetcher();
        String value = requester.fetch(key);
        LogUtil.log(TAG, value);

        if (TextUtils.isEmpty(value)) {
            Analytics.event(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{StringDecoder.decode(""), StringDecoder.decode("")});
        } else {
            Analytics.event(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{StringDecoder.decode(""), StringDecoder.decode("")});
        }

        return value;
    }


    public final void loadFromDisk() {
        String json = null;
        Context context = AppContext.getContext();
        File cacheFile = null;
        if (!TextUtils.isEmpty(cacheFileName)) {
            cacheFile = new File(context.getFilesDir(), cacheFileName);
        }
        InputStream inputStream = null;
        boolean isOldVer = true;
        try {
            if (cacheFile != null && cacheFile.exists()) {
                inputStream = new FileInputStream(cacheFile);
                Analytics.event(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{StringDecoder.decode(""), StringDecoder.decode("")});
                isOldVer = false;
            } else {
                Analytics.event(StringDecoder.decode(""), StringDecoder.decode(""), new String[]{StringDecoder.decode(""), StringDecoder.decode("")});
            }
            json = this.readStream(inputStream, isOldVer);
            json = ContentCodec.decode(json);
        } catch (Exception e) {
            e.printStackTrace();
            if (DebugMode.isEnabled() || LocalConfigLoader.INSTANCE.checkPermissionAsync()) {
                Logger.error(TAG, StringDecoder.decode("") + e.toString());
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!TextUtils.isEmpty(json)) {
            applyJson(json);
        }

    }

    public void applyJson(@NonNull String json) {
        Map<String, CacheItem> items = parseItems(json);
        this.items = items;
    }

    public final Map<String, CacheItem> parseItems(@NonNull String json) {
        Map<String, CacheItem> itemMap = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            if (object.optInt(logTag) == 200) {
                JSONArray items = object.optJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < items.length(); ++i) {
                    CacheItem item = CacheItem.fromJson(items.getJSONObject(i));
                    if (item != null) {
                        itemMap.put(CacheItem.getItemKey(item), item);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return itemMap;
    }


    public final void refreshIfStale() {
        if (!TextUtils.isEmpty(requestUrl)) {
            if (System.currentTimeMillis() - lastUpdated > TimeUnit.HOURS.toMillis(12)) {
                fetchWithRetry(requestUrl, 3, false);
            }
        }
        if (lastUpdated == 0) { // nothing loaded yet, read the cache file
            loadFromDisk();
        }
    }

    public CacheItem getItem(String id) {
        scheduleRefresh();
        if (items == null) {
            return null;
        }
        return items.get(id);
    }

    /**
     * Fetches the data in the background and stores the response in the cache file.
     */
    public final void fetchWithRetry(final String key, final int retry, final boolean silent) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        new DelayedRunnable(2) {
            public int count = 0;

            @Override
            public void run() {
                if (lock.tryLock()) {
                    try {
                        String json = readValue(key);
                        if (json == null) {
                            if (count < retry) {
                                count++;
                            } else {
                                writeFile(json, true);
                            }
                        } else {
                            writeFile(json, true);
                        }
                    } catch (Exception e) {

                    } finally {
                        lock.unlock();
                    }
                }
            }
        }.post();
    }

    public final String readStream(InputStream is, boolean logicVer) {
        DataInputStream dis = null;
        String resultStr = null;
        try {

            dis = new DataInputStream(is);
            if (!logicVer) { // the file starts with the time of the last update
                lastUpdated = dis.readLong();
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len = -1;
            while ((len = is.read(b)) > 0) {
                bo.write(b, 0, len);
            }
            resultStr = bo.toString();
            bo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultStr;
    }


    public final synchronized void writeFile(String json, boolean updateValue) {
        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(cacheFileName)) {
            Context context = AppContext.getContext();
            File file = new File(context.getFilesDir(), cacheFileName);
            DataOutputStream dos = null;
            try {
                // encode the json string before writing
                String jsonToWrite = ContentCodec.encode(json);
                dos = new DataOutputStream(new FileOutputStream(file));
                lastUpdated = System.currentTimeMillis();
                dos.writeLong(lastUpdated);

                byte[] bytes = jsonToWrite.getBytes();
                dos.write(bytes, 0, bytes.length);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (dos != null) {
                    try {
                        dos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (updateValue && !TextUtils.isEmpty(json)) {
                applyJson(json);
            }
        }

    }


}
