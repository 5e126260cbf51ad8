// Stand-in for Realm Java 4.x io.realm.RealmObjectSchema (the Realm SDK is not served).
// In the in-memory stand-in the fields of a class are its model class's fields, so field changes
// made by a migration are only recorded here.
package io.realm;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {

    private final String className;
    private final Map<String, Class<?>> fields = new LinkedHashMap<String, Class<?>>();

    RealmObjectSchema(Class<?> clazz) {
        this.className = clazz.getSimpleName();
        for (Field f : RealmStore.fields(clazz)) {
            fields.put(f.getName(), f.getType());
        }
    }

    public String getClassName() {
        return className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, fieldType);
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        if (fields.remove(fieldName) == null) {
            throw new IllegalStateException(fieldName + " does not exist.");
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        Class<?> type = fields.remove(currentFieldName);
        if (type == null) {
            throw new IllegalArgumentException("Field '" + currentFieldName + "' does not exist.");
        }
        fields.put(newFieldName, type);
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public Set<String> getFieldNames() {
        return fields.keySet();
    }
}
