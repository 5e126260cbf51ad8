// Stand-in for Realm Java 4.x io.realm.RealmChangeListener (the Realm SDK is not served).
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
