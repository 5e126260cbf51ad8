// Stand-in for Realm Java 4.x io.realm.DynamicRealm (the Realm SDK is not served).
// Handed to a RealmMigration; gives access to the schema of the same in-memory store.
package io.realm;

public class DynamicRealm extends BaseRealm {

    DynamicRealm(RealmConfiguration configuration) {
        super(configuration);
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new DynamicRealm(configuration);
    }
}
