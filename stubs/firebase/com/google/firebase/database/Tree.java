// Stand-in for Firebase Realtime Database's client (not served by the registry): the in-memory
// JSON tree of this process, and the conversions between it and the app's values.
package com.google.firebase.database;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A node is a leaf (String, Long, Double or Boolean) or a non-empty TreeMap of child nodes in key
 * order. Lists are stored as maps keyed "0", "1", ... Snapshots are deep copies whose maps are
 * LinkedHashMaps in the order the children are to be iterated.
 */
final class Tree {

    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** Keys that are 32-bit integers come first, numerically; then the rest, as text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asIndex(a, false);
        Integer ib = asIndex(b, false);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    };

    private static TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    private static long pushCount;

    private Tree() {
    }

    /** A new child key, later than every earlier one in KEY_ORDER. */
    static synchronized String pushKey() {
        pushCount++;
        return String.format("-N%018d", pushCount);
    }

    /** Replaces the node at path; a null (or empty) value deletes it and any parent left empty. */
    @SuppressWarnings("unchecked")
    static synchronized void set(List<String> path, Object value) {
        Object node = normalize(value);
        if (path.isEmpty()) {
            root = node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<>(KEY_ORDER);
            return;
        }
        if (node == null) {
            remove(root, path, 0);
            return;
        }
        TreeMap<String, Object> parent = root;
        for (String key : path.subList(0, path.size() - 1)) {
            Object child = parent.get(key);
            if (!(child instanceof TreeMap)) {
                child = new TreeMap<String, Object>(KEY_ORDER);
                parent.put(key, child);
            }
            parent = (TreeMap<String, Object>) child;
        }
        parent.put(path.get(path.size() - 1), node);
    }

    @SuppressWarnings("unchecked")
    private static void remove(TreeMap<String, Object> parent, List<String> path, int depth) {
        String key = path.get(depth);
        if (depth == path.size() - 1) {
            parent.remove(key);
            return;
        }
        Object child = parent.get(key);
        if (child instanceof TreeMap) {
            TreeMap<String, Object> map = (TreeMap<String, Object>) child;
            remove(map, path, depth + 1);
            if (map.isEmpty()) {
                parent.remove(key);
            }
        }
    }

    /**
     * A copy of the node at path (or null). Its children are in key order or, when orderBy is set,
     * ordered by that child's value (ties by key) and kept only if that value equals equalTo (when
     * filtered); then cut to the last limitToLast (when above 0).
     */
    @SuppressWarnings("unchecked")
    static synchronized Object query(List<String> path, List<String> orderBy, boolean filtered,
                                     String equalTo, int limitToLast) {
        Object node = find(root, path);
        if (!(node instanceof Map)) {
            return copy(node);
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        if (orderBy != null) {
            children.sort((a, b) -> {
                int byValue = compareValues(find(a.getValue(), orderBy), find(b.getValue(), orderBy));
                return byValue != 0 ? byValue : KEY_ORDER.compare(a.getKey(), b.getKey());
            });
            if (filtered) {
                children.removeIf(child -> {
                    Object value = find(child.getValue(), orderBy);
                    return equalTo == null ? value != null : !equalTo.equals(value);
                });
            }
        }
        if (limitToLast > 0 && children.size() > limitToLast) {
            children = children.subList(children.size() - limitToLast, children.size());
        }
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            result.put(child.getKey(), copy(child.getValue()));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object find(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        LinkedHashMap<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
            copy.put(child.getKey(), copy(child.getValue()));
        }
        return copy;
    }

    /** Firebase's value order: missing, false, true, numbers, text, then objects (all equal). */
    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        if (value instanceof Number) {
            return 3;
        }
        if (value instanceof String) {
            return 4;
        }
        return 5;
    }

    /** The app's value as a tree node: objects become maps, lists maps keyed by index, nulls go. */
    @SuppressWarnings("unchecked")
    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return value instanceof Double || value instanceof Float
                    ? (Object) ((Number) value).doubleValue() : (Object) ((Number) value).longValue();
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) value).entrySet()) {
                put(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object item : (Collection<Object>) value) {
                put(map, String.valueOf(index++), item);
            }
        } else {
            return normalize(MAPPER.convertValue(value, Map.class));
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(TreeMap<String, Object> map, String key, Object value) {
        Object node = normalize(value);
        if (node != null) {
            map.put(key, node);
        }
    }

    /**
     * A node as the plain value getValue() gives: a leaf as is, a map whose keys are all indices
     * as a list (with nulls for the gaps, when at least half are present, as Firebase does),
     * other maps as maps.
     */
    @SuppressWarnings("unchecked")
    static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = (Map<String, Object>) node;
        if (map.isEmpty()) {
            return null;
        }
        int max = -1;
        for (String key : map.keySet()) {
            Integer index = asIndex(key, true);
            if (index == null) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, index);
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(plain(map.get(String.valueOf(i))));
            }
            return list;
        }
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : map.entrySet()) {
            result.put(child.getKey(), plain(child.getValue()));
        }
        return result;
    }

    /** The key as a 32-bit integer (written without leading zeros), else null. */
    private static Integer asIndex(String key, boolean nonNegative) {
        if (!key.matches(nonNegative ? "0|[1-9][0-9]{0,9}" : "0|-?[1-9][0-9]{0,9}")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (Integer) (int) value : null;
    }
}
