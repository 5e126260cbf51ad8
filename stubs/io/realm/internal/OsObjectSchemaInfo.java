// Stand-in for Realm Java 4.x io.realm.internal.OsObjectSchemaInfo (the Realm SDK is not served).
// Holds a class name and its persisted field names and types.
package io.realm.internal;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class OsObjectSchemaInfo {
    private final String className;
    private final Map<String, Class<?>> properties;

    public OsObjectSchemaInfo(String className, Map<String, Class<?>> properties) {
        this.className = className;
        this.properties = Collections.unmodifiableMap(new LinkedHashMap<String, Class<?>>(properties));
    }

    public String getClassName() {
        return className;
    }

    public Map<String, Class<?>> getProperties() {
        return properties;
    }
}
