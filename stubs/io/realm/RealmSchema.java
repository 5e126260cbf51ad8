// Stand-in for Realm Java 4.x io.realm.RealmSchema (the Realm SDK is not served).
// Lists the classes that have a table in the in-memory store.
package io.realm;

import java.util.LinkedHashSet;
import java.util.Set;

public class RealmSchema {

    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public RealmObjectSchema get(String className) {
        Class<?> clazz = store.classNamed(className);
        return clazz == null ? null : new RealmObjectSchema(clazz);
    }

    public boolean contains(String className) {
        return store.classNamed(className) != null;
    }

    public Set<RealmObjectSchema> getAll() {
        Set<RealmObjectSchema> all = new LinkedHashSet<RealmObjectSchema>();
        for (Class<?> clazz : store.classes()) {
            all.add(new RealmObjectSchema(clazz));
        }
        return all;
    }
}
