// Stand-in for com.xiaojinzi.component.impl.service.ServiceManager of the xiaojinzi Component router
// (not served): a registry of service implementations, created once on first get.
package com.xiaojinzi.component.impl.service;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class ServiceManager {
    private static final Map<Class<?>, Callable<?>> FACTORIES = new HashMap<Class<?>, Callable<?>>();
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<Class<?>, Object>();

    private ServiceManager() {
    }

    public static synchronized <T> void register(Class<T> tClass, Callable<? extends T> callable) {
        FACTORIES.put(tClass, callable);
        INSTANCES.remove(tClass);
    }

    public static synchronized <T> void unregister(Class<T> tClass) {
        FACTORIES.remove(tClass);
        INSTANCES.remove(tClass);
    }

    /** Returns null when no implementation is registered for the class. */
    public static synchronized <T> T get(Class<T> tClass) {
        Object instance = INSTANCES.get(tClass);
        if (instance == null) {
            Callable<?> factory = FACTORIES.get(tClass);
            if (factory == null) {
                return null;
            }
            try {
                instance = factory.call();
            } catch (Exception e) {
                throw new IllegalStateException("failed to create service " + tClass.getName(), e);
            }
            if (instance != null) {
                INSTANCES.put(tClass, instance);
            }
        }
        return tClass.cast(instance);
    }
}
