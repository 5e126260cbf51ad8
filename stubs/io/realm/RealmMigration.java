// Stand-in for Realm Java 4.x io.realm.RealmMigration (the Realm SDK is not served).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
