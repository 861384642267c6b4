/*
 * getInstance lazily builds one shared dispatcher whose EventBus is given SubscriberIndex.
 * register asks the index whether the object's class, or any non-platform superclass, declares a
 * subscriber method. It skips objects that have none or are already registered, so repeated calls
 * are harmless. The index scans each class by reflection once and caches the result, shared by
 * register's check and the bus's own lookups.
 */
package com.pelmero.relaxed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's event bus, one greenrobot EventBus. post and dispatch are the same delivery.
 * Subscriber methods are found through an index that reads @EventSubscribe (and greenrobot's own
 * @Subscribe), so the bus sees the app's annotation. An object with no subscriber method is not
 * registered, where greenrobot would throw.
 */
public class ActionDispatcher {
    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built object.
     */
    private static volatile ActionDispatcher instance;

    public final EventBus bus;
    private final SubscriberIndex index = new SubscriberIndex();

    public ActionDispatcher() {
        // The index never returns null, so the bus takes every class's subscriber methods from it
        // and not from its own reflection.
        bus = EventBus.builder().addIndex(index).build();
    }

    public static ActionDispatcher getInstance() {
        if (instance == null) {
            synchronized (ActionDispatcher.class) {
                if (instance == null) {
                    instance = new ActionDispatcher();
                }
            }
        }
        return instance;
    }

    public void register(Object subscriber) {
        // greenrobot throws if the same object is registered twice, so the isRegistered check
        // makes a second register a no-op.
        if (index.hasSubscriberMethods(subscriber.getClass()) && !bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }

    /**
     * Kept as a second name for post; it adds nothing.
     */
    public void dispatch(Object event) {
        post(event);
    }

    /**
     * Lists, per class, its declared public one-argument methods annotated @EventSubscribe or
     * @Subscribe. The bus asks for each class of a subscriber's hierarchy in turn.
     */
    static class SubscriberIndex implements SubscriberInfoIndex {
        private final Map<Class<?>, SubscriberMethodInfo[]> cache = new ConcurrentHashMap<>();

        @Override
        public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
            // Built fresh per call, but the method list comes from the cache.
            return new SimpleSubscriberInfo(subscriberClass, false, methodsOf(subscriberClass));
        }

        boolean hasSubscriberMethods(Class<?> clazz) {
            // The walk stops at the first java., javax. or android. class, as greenrobot's own
            // lookup does. For example, an activity with no subscriber methods reaches
            // android.app.Activity and gives false.
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                String name = c.getName();
                if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
                    return false;
                }
                if (methodsOf(c).length > 0) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Two threads may scan the same class at once; each gets the same result, and the last put
         * simply replaces an equal array.
         */
        private SubscriberMethodInfo[] methodsOf(Class<?> clazz) {
            SubscriberMethodInfo[] infos = cache.get(clazz);
            if (infos != null) {
                return infos;
            }
            List<SubscriberMethodInfo> list = new ArrayList<>();
            Method[] methods;
            // Any throwable from reflection, such as a parameter type that cannot be loaded, is
            // treated as a class with no methods.
            try {
                methods = clazz.getDeclaredMethods();
            } catch (Throwable e) {
                methods = new Method[0];
            }
            for (Method method : methods) {
                int modifiers = method.getModifiers();
                // Only methods declared on this class are seen; inherited ones are found when the
                // bus asks for the superclass.
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || method.isBridge()
                        || method.isSynthetic() || method.getParameterTypes().length != 1) {
                    continue;
                }
                EventSubscribe own = method.getAnnotation(EventSubscribe.class);
                if (own != null) {
                    // @EventSubscribe wins over @Subscribe on the same method and passes only its
                    // thread mode, so priority is 0 and the method is not sticky.
                    list.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0], own.threadMode()));
                    continue;
                }
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null) {
                    list.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0],
                            subscribe.threadMode(), subscribe.priority(), subscribe.sticky()));
                }
            }
            infos = list.toArray(new SubscriberMethodInfo[0]);
            // Empty results are cached too, so classes without subscribers are not scanned again.
            cache.put(clazz, infos);
            return infos;
        }
    }
}
