// Stand-in for Firebase Realtime Database's client (not served by the registry): an immutable copy
// of a node of the in-memory tree, taken when the read was delivered. Nullable where the SDK is.
package com.google.firebase.database;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    // A leaf, a map of child nodes in iteration order, or null for a missing node.
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    /** String/Long/Double/Boolean, List or Map of such values, or null when there is no data. */
    @Nullable
    public Object getValue() {
        return Tree.plain(node);
    }

    /** The data mapped onto valueType (unknown properties ignored), or null when there is none. */
    @Nullable
    public <T> T getValue(Class<T> valueType) {
        Object value = getValue();
        return value == null ? null : Tree.MAPPER.convertValue(value, valueType);
    }

    public boolean hasChildren() {
        return node instanceof Map && !((Map<?, ?>) node).isEmpty();
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
                children.add(new DataSnapshot(child.getKey(), child.getValue()));
            }
        }
        return children;
    }
}
