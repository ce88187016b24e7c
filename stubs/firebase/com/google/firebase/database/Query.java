// Stand-in for Firebase Realtime Database's client (not served by the registry): a read of the
// in-memory tree, delivered on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Query {

    final List<String> path;
    private final List<String> orderBy;
    private final boolean filtered;
    private final String equalTo;
    private final int limitToLast;

    Query(List<String> path, List<String> orderBy, boolean filtered, String equalTo, int limitToLast) {
        this.path = path;
        this.orderBy = orderBy;
        this.filtered = filtered;
        this.equalTo = equalTo;
        this.limitToLast = limitToLast;
    }

    /** Orders the children by the value at this child path; missing values come first. */
    public Query orderByChild(String childPath) {
        return new Query(path, split(childPath), filtered, equalTo, limitToLast);
    }

    /** Keeps the children whose ordering value is this text (null: those that have none). */
    public Query equalTo(String value) {
        return new Query(path, orderBy, true, value, limitToLast);
    }

    public Query limitToLast(int limit) {
        return new Query(path, orderBy, filtered, equalTo, limit);
    }

    /**
     * The listener gets, in a later main-thread turn, the data as it is then, so a write made
     * right after this call in the same turn is seen.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        post(() -> listener.onDataChange(snapshot()));
    }

    public Task<DataSnapshot> get() {
        TaskCompletionSource<DataSnapshot> source = new TaskCompletionSource<>();
        post(() -> source.setResult(snapshot()));
        return source.getTask();
    }

    private DataSnapshot snapshot() {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        return new DataSnapshot(key, Tree.query(path, orderBy, filtered, equalTo, limitToLast));
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static List<String> split(String pathString) {
        List<String> keys = new ArrayList<>();
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return Collections.unmodifiableList(keys);
    }
}
