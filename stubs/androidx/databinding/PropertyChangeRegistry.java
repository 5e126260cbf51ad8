// Stand-in for androidx.databinding:databinding-runtime (PropertyChangeRegistry), not served by any
// registry: the list of OnPropertyChangedCallbacks of an Observable, called in order on a change.
package androidx.databinding;

import java.util.ArrayList;

public class PropertyChangeRegistry {
    private final ArrayList<Observable.OnPropertyChangedCallback> mCallbacks = new ArrayList<>();

    public synchronized void add(Observable.OnPropertyChangedCallback callback) {
        // A null callback is ignored without error, while the library's CallbackRegistry throws
        // IllegalArgumentException.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public synchronized void remove(Observable.OnPropertyChangedCallback callback) {
        mCallbacks.remove(callback);
    }

    public synchronized void clear() {
        mCallbacks.clear();
    }

    public synchronized boolean isEmpty() {
        return mCallbacks.isEmpty();
    }

    public void notifyCallbacks(Observable sender, int propertyId, Void notUsed) {
        ArrayList<Observable.OnPropertyChangedCallback> copy;
        synchronized (this) {
            copy = new ArrayList<>(mCallbacks);
        }
        for (Observable.OnPropertyChangedCallback callback : copy) {
            callback.onPropertyChanged(sender, propertyId);
        }
    }
}
