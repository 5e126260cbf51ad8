// Stand-in for Realm Java 4.x io.realm.internal.SharedRealm (the Realm SDK is not served).
// Names the file a Realm instance is bound to; the in-memory stand-in has no native handle.
package io.realm.internal;

public class SharedRealm {
    private final String path;

    public SharedRealm(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
