// Stand-in for xiaofei.library.hermeseventbus.HermesEventBus (not served). Hermes carries EventBus
// events across processes over binder IPC; the stand-in delivers within this process through the
// default greenrobot EventBus.
package xiaofei.library.hermeseventbus;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public class HermesEventBus {
    private static volatile HermesEventBus sInstance;

    private final EventBus eventBus = EventBus.getDefault();
    private volatile Context context;

    private HermesEventBus() {
    }

    public static HermesEventBus getDefault() {
        if (sInstance == null) {
            synchronized (HermesEventBus.class) {
                if (sInstance == null) {
                    sInstance = new HermesEventBus();
                }
            }
        }
        return sInstance;
    }

    /**
     * In this stub init only keeps the application context, which nothing here reads, while the
     * library's init sets up its IPC connection for the calling process.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void register(Object subscriber) {
        eventBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return eventBus.isRegistered(subscriber);
    }

    public void post(Object event) {
        eventBus.post(event);
    }

    public void postSticky(Object event) {
        eventBus.postSticky(event);
    }

    public void destroy() {
        context = null;
    }
}
