// Stand-in for Firebase Realtime Database's client (not served by the registry): a location in the
// in-memory tree. Writes apply at once; their tasks complete in a later main-thread turn.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null, false, null, 0);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(split(pathString));
        return new DatabaseReference(Collections.unmodifiableList(childPath));
    }

    /** A child with a new key; keys pushed later sort after those pushed earlier. */
    public DatabaseReference push() {
        return child(Tree.pushKey());
    }

    /** The last key of the path; null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Stores the value (objects as maps of their properties, lists by index, nulls left out); null
     * removes the node.
     */
    public Task<Void> setValue(Object value) {
        Tree.set(path, value);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        post(() -> source.setResult(null));
        return source.getTask();
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
