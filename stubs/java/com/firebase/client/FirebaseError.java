// Stand-in for the Firebase Realtime Database client's FirebaseError (see Firebase.java). The in-memory
// tree never fails, so none is ever made; the callers only need the type.
package com.firebase.client;

public class FirebaseError {

    private final String message;

    public FirebaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
