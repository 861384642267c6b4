package com.pelmero.relaxed;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Decoders are grouped by string key (bucket), and lookups walk bucketPriorityList, so that list
 * decides result order. Every public method locks on the instance.
 */
public class ResourceDecoderRegistry {

    /**
     * Every key in decoders is also in this list, because getOrAddEntryList adds both. The list
     * may also hold keys that have no decoders.
     */
    public final List<String> bucketPriorityList = new ArrayList<>();
    public final Map<String, List<Entry<?, ?>>> decoders = new HashMap<>();

    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <T, R> List<Class<R>> getResourceClasses(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        List<Class<R>> resourceClasses = new ArrayList<>();
        for (String key : bucketPriorityList) {
            List<Entry<?, ?>> entries = decoders.get(key);
            if (entries == null) {
                continue;
            }

            for (Entry<?, ?> entry : entries) {
                // A resource class already found in an earlier bucket is not added again, unlike
                // in getDecoders. So each class appears once, at its first bucket's position.
                if (entry.handles(dataClass, resourceClass) && !resourceClasses.contains(entry.resourceClass)) {
                    resourceClasses.add((Class<R>) entry.resourceClass);
                }
            }
        }
        return resourceClasses;
    }

    // Keys from newOrder come first, followed by the previous keys not in newOrder.
    public synchronized void setBucketPriorityList(@NonNull List<String> newOrder) {
        // Keys in newOrder that were never registered still join the order, and are skipped by
        // lookups while they have no list. A key repeated in newOrder is walked repeatedly, so its
        // decoders come back more than once.
        List<String> oldOrder = new ArrayList<>(bucketPriorityList);
        // oldOrder was copied before this clear; the loop below reads the copy, since the list
        // itself no longer holds the previous keys.
        bucketPriorityList.clear();
        bucketPriorityList.addAll(newOrder);
        for (String key : oldOrder) {
            if (!newOrder.contains(key)) {
                bucketPriorityList.add(key);
            }
        }
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <T, R> List<ResourceDecoder<T, R>> getDecoders(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        List<ResourceDecoder<T, R>> result = new ArrayList<>();
        for (String key : bucketPriorityList) {
            List<Entry<?, ?>> entries = decoders.get(key);
            if (entries == null) {
                continue;
            }

            for (Entry<?, ?> entry : entries) {
                if (entry.handles(dataClass, resourceClass)) {
                    // Every match in every bucket is returned, in order. A decoder appended twice,
                    // or under two keys, comes back twice.
                    result.add((ResourceDecoder<T, R>) entry.decoder);
                }
            }
        }
        return result;
    }

    /**
     * Adds to the end of the key's bucket, so within a bucket the earlier decoders come first.
     */
    public synchronized <T, R> void append(@NonNull String key, @NonNull ResourceDecoder<T, R> decoder, @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        getOrAddEntryList(key).add(new Entry<>(dataClass, resourceClass, decoder));
    }

    @NonNull
    public final synchronized List<Entry<?, ?>> getOrAddEntryList(@NonNull String key) {
        // A key seen for the first time goes to the end of the order.
        if (!bucketPriorityList.contains(key)) {
            bucketPriorityList.add(key);
        }

        List<Entry<?, ?>> entries = decoders.get(key);
        if (entries == null) {
            entries = new ArrayList<>();
            decoders.put(key, entries);
        }

        return entries;
    }

    public static class Entry<T, R> {
        public final Class<T> dataClass;
        public final Class<R> resourceClass;
        public final ResourceDecoder<T, R> decoder;

        public Entry(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass, ResourceDecoder<T, R> decoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.decoder = decoder;
        }

        /**
         * Matches when the queried input is assignable to this input type and this output is
         * assignable to the queried output type. For example, a decoder from Object to String
         * handles the query (String, CharSequence).
         */
        public boolean handles(@NonNull Class<?> otherInputType, @NonNull Class<?> otherOutputType) {
            return this.dataClass.isAssignableFrom(otherInputType) && otherOutputType.isAssignableFrom(this.resourceClass);
        }
    }
}
