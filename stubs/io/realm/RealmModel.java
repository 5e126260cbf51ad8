// Stand-in for Realm Java 4.x io.realm.RealmModel (the Realm SDK is not served).
package io.realm;

public interface RealmModel {
}
