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
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdQueueManager {
    // -------------------------------------------------------------------------
    // Tag and constants.
    // -------------------------------------------------------------------------
    public static final String TAG = StringDecoder.decode("");
    public static final String CACHE_FILE_NAME = StringDecoder.decode("");

    // Decoded at class load; the result is not used.
    static {
        StringDecoder.decode("");
    }

    public static final String KEY_CODE = StringDecoder.decode("");

    // -------------------------------------------------------------------------
    // Instance state.
    // -------------------------------------------------------------------------
    public String sourceUrl;
    public Map<String, ArrayList<AdItem>> adMap;
    public boolean started;
    public long lastUpdateTime = 0L;

    // -------------------------------------------------------------------------
    // Singleton.
    // -------------------------------------------------------------------------
    public static AdQueueManager INSTANCE = new AdQueueManager();

    /**
     * Returns the singleton instance.
     *
     * @return singleton instance
     */
    public static AdQueueManager getInstance() {
        return INSTANCE;
    }

    /**
     * Parses ad response JSON and returns a map from position to list of ads sorted by priority.
     *
     * @param body raw response body
     * @return map of position to ad items
     */
    public final Map<String, ArrayList<AdItem>> parseAds(@NonNull String body) {
        Map<String, ArrayList<AdItem>> result = new HashMap<>();
        try {
            JSONObject root = new JSONObject(body);
            if (root.optInt(KEY_CODE) != 200) {
                return result;
            }

            JSONObject data = root.optJSONObject(StringDecoder.decode(""));
            if (data == null) {
                return result;
            }

            JSONObject positions = data.optJSONObject(StringDecoder.decode(""));
            if (positions == null) {
                return result;
            }

            Iterator<String> iter = positions.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                JSONArray jsonArray = positions.optJSONArray(key);
                if (jsonArray == null || jsonArray.length() < 1) {
                    continue;
                }

                ArrayList<AdItem> list = new ArrayList<>();
                for (int position = 0; position < jsonArray.length(); ++position) {
                    JSONObject jsonObject = jsonArray.optJSONObject(position);
                    AdItem adItem = AdItem.parse(jsonObject);
                    if (adItem != null) {
                        list.add(adItem);
                    }
                }

                Collections.sort(list);
                result.put(key, list);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the sorted ad list for the given position, scheduling a refresh check.
     *
     * @param position ad position key
     * @return sorted list of ad items, or null if not yet loaded
     */
    public ArrayList<AdItem> getAds(String position) {
        scheduleRefresh();
        Map<String, ArrayList<AdItem>> ads = adMap;
        if (ads == null) {
            return null;
        }

        return ads.get(position);
    }

    /**
     * Returns an iterator over ads at the given position.
     *
     * @param position ad position key
     * @return iterator over ad items
     */
    public Iterator<AdItem> getAdIterator(String position) {
        ArrayList<AdItem> adItems = getAds(position);
        if (adItems == null) {
            adItems = new ArrayList<>();
        }

        return adItems.iterator();
    }

    /**
     * Requests ad data for the given path.
     *
     * @param urlPath API endpoint path or full URL
     * @return response body string, or null when no network is available or the request failed
     */
    public final String requestAds(String urlPath) {
        if (!NetworkChecker.isAvailable()) {
            return null;
        }

        Context ctx = AppContext.getContext();
        String filterUrl = new RequestSigner().sign(urlPath, DeviceInfoCollector.collectDeviceInfo(ctx), AppParams.getAppKey(ctx));
        LogUtil.save(TAG, filterUrl);

        if (TextUtils.isEmpty(filterUrl)) {
            Analytics.track(StringDecoder.decode(""), StringDecoder.decode(""),
                    new String[]{StringDecoder.decode(""), StringDecoder.decode("")});
        } else {
            Analytics.track(StringDecoder.decode(""), StringDecoder.decode(""),
                    new String[]{StringDecoder.decode(""), StringDecoder.decode("")});
        }

        try {
            return readCache(new URL(filterUrl).openStream(), true);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Starts the ad queue manager and begins loading from the given URL path.
     * Safe to call multiple times; only the first call takes effect.
     *
     * @param urlPath API endpoint path or full URL
     */
    public synchronized void start(String urlPath) {
        if (started) {
            return;
        }

        started = true;
        this.sourceUrl = urlPath;
        scheduleRefresh();
    }

    public static ReentrantLock LOCK = new ReentrantLock();

    public static ReentrantLock getLock() {
        return LOCK;
    }

    /**
     * Checks whether a refresh is needed and triggers it if the cache has expired.
     * Also loads from disk cache if no data has been loaded yet.
     */
    public final void checkRefresh() {
        if (!TextUtils.isEmpty(sourceUrl)) {
            long currTime = System.currentTimeMillis();
            // Refresh at most every 8 hours.
            if (currTime - lastUpdateTime > 28800000L) {
                String urlPath = sourceUrl;
                fetchWithRetry(urlPath, 3, false);
            }
        }

        if (lastUpdateTime == 0) {
            loadCache();
        }
    }

    /**
     * Updates the in-memory ad map from a raw response body.
     *
     * @param content raw JSON response body
     */
    public void updateAds(@NonNull String content) {
        this.adMap = parseAds(content);
    }

    /**
     * Fetches ads from the server with retry logic, then updates and caches the result.
     *
     * @param urlPath    API endpoint path or full URL
     * @param maxRetries maximum number of retry attempts after a failure
     * @param countable  unused
     */
    public final void fetchWithRetry(final String urlPath, final int maxRetries, final boolean countable) {
        if (TextUtils.isEmpty(urlPath)) {
            return;
        }

        new DelayedRunnable(2) {
            public int retryCount = 0;

            @Override
            public void run() {
                if (getLock().tryLock()) {
                    try {
                        String result = requestAds(urlPath);
                        if (result == null && retryCount < maxRetries) {
                            ++retryCount;
                        } else {
                            writeCache(result, true);
                        }
                    } catch (Exception e) {
                    } finally {
                        getLock().unlock();
                    }
                }
            }
        }.start();
    }

    /**
     * Reads cached ad data from the provided stream.
     *
     * @param inputStream   file input stream positioned at the start of the file
     * @param skipTimestamp when false, the first 8 bytes are read as the last update time
     * @return remaining stream content as a string, or null on failure
     */
    public final String readCache(InputStream inputStream, boolean skipTimestamp) {
        String result = null;
        DataInputStream dataInputStream = null;

        try {
            dataInputStream = new DataInputStream(inputStream);
            if (!skipTimestamp) {
                lastUpdateTime = dataInputStream.readLong();
            }

            // Read all remaining bytes as the ad data string.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                baos.write(buffer, 0, bytesRead);
            }
            result = baos.toString();
            baos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Posts an ad refresh check to run in the background.
     */
    public final void scheduleRefresh() {
        DelayedRunnable.post(new Runnable() {
            @Override
            public void run() {
                checkRefresh();
            }
        }, 0L, 3);
    }

    /**
     * Loads cached ad data from local file storage and updates the in-memory map.
     * The cache file starts with an 8-byte timestamp followed by the encrypted ad data.
     */
    public final void loadCache() {
        Context context = AppContext.getContext();
        InputStream inputStream = null;
        String content = null;
        File file = null;
        boolean skipTimestamp = true;

        if (!TextUtils.isEmpty(CACHE_FILE_NAME)) {
            file = new File(context.getFilesDir(), CACHE_FILE_NAME);
        }

        try {
            if (file != null && file.exists()) {
                inputStream = new FileInputStream(file);
                Analytics.track(StringDecoder.decode(""), StringDecoder.decode(""),
                        new String[]{StringDecoder.decode(""), StringDecoder.decode("")});
                skipTimestamp = false;
            } else {
                Analytics.track(StringDecoder.decode(""), StringDecoder.decode(""),
                        new String[]{StringDecoder.decode(""), StringDecoder.decode("")});
            }

            content = readCache(inputStream, skipTimestamp);
            content = CacheCipher.decrypt(content);
        } catch (Exception e) {
            e.printStackTrace();
            if (DebugFlags.isEnabled() || LocalConfigLoader.INSTANCE.checkPermissionAsync()) {
                Logger.log(TAG, StringDecoder.decode("") + e.toString());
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

        if (!TextUtils.isEmpty(content)) {
            updateAds(content);
        }
    }

    /**
     * Writes an ad data string to the local cache file with a preceding millisecond timestamp.
     *
     * @param content                the ad data string to cache
     * @param updateContentAfterWrite whether to update the in-memory ad map after writing
     */
    public final synchronized void writeCache(String content, boolean updateContentAfterWrite) {
        if (TextUtils.isEmpty(content)
                || TextUtils.isEmpty(CACHE_FILE_NAME)) {
            return;
        }

        Context context = AppContext.getContext();
        File file = new File(context.getFilesDir(), CACHE_FILE_NAME);
        DataOutputStream dataOutput = null;

        try {
            String encryptContent = CacheCipher.encrypt(content);
            dataOutput = new DataOutputStream(new FileOutputStream(file));
            lastUpdateTime = System.currentTimeMillis();
            dataOutput.writeLong(lastUpdateTime);
            byte[] contentbytes = encryptContent.getBytes();
            dataOutput.write(contentbytes, 0, contentbytes.length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (dataOutput != null) {
                try {
                    dataOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (updateContentAfterWrite) {
            if (!TextUtils.isEmpty(content)) {
                updateAds(content);
            }
        }
    }

    /**
     * Represents a single ad item with its target URL, name, and priority.
     */
    public static class AdItem implements Comparable<AdItem> {
        public String url;
        public int priority;
        public String name;

        /**
         * Parses an AdItem from a JSON object.
         *
         * @param jsonObject JSON object to parse
         * @return parsed AdItem, or null if jsonObject is null
         */
        public static AdItem parse(JSONObject jsonObject) {
            return fromJson(jsonObject);
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
            sb.append(name).append(StringDecoder.decode("")).append(url).append(StringDecoder.decode("")).append(priority);
            return sb.toString();
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Creates an AdItem from a JSON object, or returns null if jsonObject is null.
         *
         * @param jsonObject source JSON object
         * @return populated AdItem, or null if jsonObject is null
         */
        @Nullable
        public static AdItem fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }

            AdItem adItem = new AdItem();
            adItem.setPriority(jsonObject.optInt(StringDecoder.decode("")));
            adItem.setName(jsonObject.optString(StringDecoder.decode("")).trim());
            adItem.setUrl(jsonObject.optString(StringDecoder.decode("")).trim());
            return adItem;
        }

        @Override
        public int compareTo(@NonNull AdItem another) {
            return Integer.valueOf(another.getPriority()).compareTo(this.priority);
        }
    }

}
