// Stand-in for Realm Java 4.x io.realm.FieldAttribute (the Realm SDK is not served).
package io.realm;

public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
