// Stand-in for Realm Java 4.x io.realm.internal.Row (the Realm SDK is not served).
// The in-memory stand-in has no native rows; a row is only identified by its index.
package io.realm.internal;

public interface Row {
    long getIndex();

    boolean isAttached();
}
