// Stand-in for the Firebase Realtime Database client (com.firebase.client): the real one only talks to
// Firebase's servers at the address fixed in the code, which can't be reached here. This one keeps an
// in-memory database tree per database URL, shared by every Firebase made for that URL in the process.
// Like the real client it answers later on the main thread: value events and write completions are
// posted to the main looper, never called inside the call. Only the members the app calls are here.
package com.firebase.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Firebase {

    public interface CompletionListener {
        void onComplete(FirebaseError firebaseError, Firebase firebase);
    }

    /** One database: its data (null, a leaf value or a Map of children) and its value listeners. */
    private static final class Database {
        Object data;
        final List<Registration> registrations = new ArrayList<>();
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    // Database URL (scheme://host) -> database.
    private static final Map<String, Database> DATABASES = new HashMap<>();

    private final Database db;
    private final List<String> path;

    public Firebase(String url) {
        int start = url.indexOf("://");
        int slash = url.indexOf('/', start < 0 ? 0 : start + 3);
        String rootUrl = slash < 0 ? url : url.substring(0, slash);
        synchronized (DATABASES) {
            Database d = DATABASES.get(rootUrl);
            if (d == null) {
                d = new Database();
                DATABASES.put(rootUrl, d);
            }
            this.db = d;
        }
        this.path = split(slash < 0 ? "" : url.substring(slash));
    }

    private Firebase(Database db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    /** Nothing to set up for the in-memory tree. */
    public static void setAndroidContext(Context context) {
    }

    public Firebase child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(split(pathString));
        return new Firebase(db, Collections.unmodifiableList(childPath));
    }

    /** Stores the value at once; listeners on or above/below this place and the completion are posted. */
    public void setValue(Object value, final CompletionListener listener) {
        synchronized (db) {
            if (!Objects.equals(get(db.data, path), value)) {
                // The value is stored as given. The real client converts it to JSON types, so
                // there getValue() gives Long or Double for numbers and a Map for an object, not
                // the original object.
                db.data = put(db.data, 0, value);
                for (Registration r : db.registrations) {
                    if (isPrefix(r.path, path) || isPrefix(path, r.path)) {
                        postValue(r);
                    }
                }
            }
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(null, Firebase.this);
                    }
                });
            }
        }
    }

    /** Fires (posted) with the current data, and again after every later change at or below here. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (db) {
            Registration r = new Registration(path, listener);
            db.registrations.add(r);
            postValue(r);
        }
        return listener;
    }

    /** Fires (posted) once with the current data. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        synchronized (db) {
            postValue(new Registration(path, listener));
        }
    }

    // Called with the db lock held: the snapshot is a frozen copy of the data now.
    private void postValue(final Registration r) {
        final DataSnapshot snapshot = new DataSnapshot(freeze(get(db.data, r.path)));
        post(new Runnable() {
            @Override
            public void run() {
                r.listener.onDataChange(snapshot);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private Object put(Object node, int i, Object newValue) {
        if (i == path.size()) {
            return newValue;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<String, Object>();
        String key = path.get(i);
        Object child = put(map.get(key), i + 1, newValue);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    static List<String> split(String pathString) {
        List<String> parts = new ArrayList<>();
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && prefix.equals(path.subList(0, prefix.size()));
    }

    /** An unmodifiable deep copy, safe to hand to listeners. */
    private static Object freeze(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) e.getKey(), freeze(e.getValue()));
        }
        return Collections.unmodifiableMap(copy);
    }
}
