// Stand-in for the Firebase Realtime Database client's DataSnapshot (see Firebase.java): an immutable
// copy of the data at one place of the in-memory tree when the event was made.
package com.firebase.client;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The data below this place; a missing child gives a snapshot whose getValue() is null. */
    public DataSnapshot child(String path) {
        return new DataSnapshot(Firebase.get(value, Firebase.split(path)));
    }

    /** The stored value, an unmodifiable Map for an inner node, or null where nothing is stored. */
    public Object getValue() {
        return value;
    }
}
