package com.pelmero.relaxed;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers are grouped by string key, and lookups walk orderedKeys, so that list decides result
 * order. Every public method locks on the instance.
 */
public class EventBus {

    public final List<String> orderedKeys = new ArrayList<>();
    public final Map<String, List<Subscription<?, ?>>> subscribersByKey = new HashMap<>();

    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <T, R> List<Class<R>> findHandledTypes(@NonNull Class<T> inputType, @NonNull Class<R> outputType) {
        List<Class<R>> handledTypes = new ArrayList<>();
        for (String key : orderedKeys) {
            List<Subscription<?, ?>> subscriptions = subscribersByKey.get(key);
            if (subscriptions == null) {
                continue;
            }

            for (Subscription<?, ?> subscription : subscriptions) {
                if (subscription.matches(inputType, outputType) && !handledTypes.contains(subscription.outputType)) {
                    handledTypes.add((Class<R>) subscription.outputType);
                }
            }
        }
        return handledTypes;
    }

    // Keys from newOrder come first, followed by the previous keys not in newOrder.
    public synchronized void reorderKeys(@NonNull List<String> newOrder) {
        // Keys in newOrder that were never registered still join the order, and are skipped by
        // lookups while they have no list. A key repeated in newOrder is walked repeatedly, so its
        // handlers come back more than once.
        List<String> oldOrder = new ArrayList<>(orderedKeys);
        orderedKeys.clear();
        orderedKeys.addAll(newOrder);
        for (String key : oldOrder) {
            if (!newOrder.contains(key)) {
                orderedKeys.add(key);
            }
        }
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <T, R> List<EventHandler<T, R>> findSubscriptions(@NonNull Class<T> inputType, @NonNull Class<R> outputType) {
        List<EventHandler<T, R>> subscriptions = new ArrayList<>();
        for (String key : orderedKeys) {
            List<Subscription<?, ?>> subscriptionsForKey = subscribersByKey.get(key);
            if (subscriptionsForKey == null) {
                continue;
            }

            for (Subscription<?, ?> subscription : subscriptionsForKey) {
                if (subscription.matches(inputType, outputType)) {
                    subscriptions.add((EventHandler<T, R>) subscription.handler);
                }
            }
        }
        return subscriptions;
    }

    public synchronized <T, R> void register(@NonNull String key, @NonNull EventHandler<T, R> eventHandler, @NonNull Class<T> inputType, @NonNull Class<R> outputType) {
        getOrCreateSubscribers(key).add(new Subscription<>(inputType, outputType, eventHandler));
    }

    @NonNull
    public final synchronized List<Subscription<?, ?>> getOrCreateSubscribers(@NonNull String key) {
        // A key seen for the first time goes to the end of the order.
        if (!orderedKeys.contains(key)) {
            orderedKeys.add(key);
        }

        List<Subscription<?, ?>> subscribers = subscribersByKey.get(key);
        if (subscribers == null) {
            subscribers = new ArrayList<>();
            subscribersByKey.put(key, subscribers);
        }

        return subscribers;
    }

    public static class Subscription<T, R> {
        public final Class<T> inputType;
        public final Class<R> outputType;
        public final EventHandler<T, R> handler;

        public Subscription(@NonNull Class<T> inputType, @NonNull Class<R> outputType, EventHandler<T, R> handler) {
            this.inputType = inputType;
            this.outputType = outputType;
            this.handler = handler;
        }

        /**
         * Matches when the queried input is assignable to this input type and this output is
         * assignable to the queried output type. For example, a handler from Object to String
         * matches the query (String, CharSequence).
         */
        public boolean matches(@NonNull Class<?> otherInputType, @NonNull Class<?> otherOutputType) {
            return this.inputType.isAssignableFrom(otherInputType) && otherOutputType.isAssignableFrom(this.outputType);
        }
    }
}
