// Stand-in for Realm Java 4.x io.realm.internal.RealmObjectProxy (the Realm SDK is not served).
// Implemented by the generated io.realm.*RealmProxy classes.
package io.realm.internal;

import io.realm.RealmModel;

public interface RealmObjectProxy {

    /** Binds the proxy to the object context of the thread that creates it. */
    void realm$injectObjectContext();

    /** Detached-copy cache entry: the copy made and the smallest depth it was made at. */
    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
