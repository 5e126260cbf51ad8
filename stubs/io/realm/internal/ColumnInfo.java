// Stand-in for Realm Java 4.x io.realm.internal.ColumnInfo (the Realm SDK is not served).
// The in-memory stand-in keeps column names per table only.
package io.realm.internal;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ColumnInfo {
    private final String tableName;
    private final Map<String, Long> indices = new LinkedHashMap<String, Long>();

    public ColumnInfo(String tableName, Iterable<String> columnNames) {
        this.tableName = tableName;
        long i = 0;
        for (String name : columnNames) {
            indices.put(name, i++);
        }
    }

    public String getTableName() {
        return tableName;
    }

    public long getColumnIndex(String columnName) {
        Long index = indices.get(columnName);
        return index == null ? -1 : index;
    }

    public Map<String, Long> getIndicesMap() {
        return Collections.unmodifiableMap(indices);
    }
}
