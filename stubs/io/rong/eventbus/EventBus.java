// Stand-in for io.rong.eventbus.EventBus (the EventBus 2.x fork bundled with RongCloud IMKit 4.x):
// subscribers register objects whose public onEvent*(X) methods receive posted events of type X.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() { return DEFAULT; }

    public void register(Object subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) { subscribers.remove(subscriber); }

    public boolean isRegistered(Object subscriber) { return subscribers.contains(subscriber); }

    public void post(Object event) {
        if (event == null) return;
        for (Object s : subscribers) {
            for (Method m : s.getClass().getMethods()) {
                if (!m.getName().startsWith("onEvent") || m.getParameterTypes().length != 1) continue;
                if (!m.getParameterTypes()[0].isAssignableFrom(event.getClass())) continue;
                // As in EventBus 2.x, onEventMainThread subscribers are called on the main thread
                // (posted there when the event comes from another thread); the others on the poster's.
                if ("onEventMainThread".equals(m.getName()) && Looper.myLooper() != Looper.getMainLooper()) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (subscribers.contains(s)) invoke(m, s, event);
                    });
                } else {
                    invoke(m, s, event);
                }
            }
        }
    }

    private static void invoke(Method m, Object subscriber, Object event) {
        try {
            m.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
