// Stand-in for the Firebase Realtime Database client's FirebaseError (see Firebase.java). The in-memory
// tree never fails, so none is ever made; the callers only need the type.
package com.firebase.client;

/**
 * Empty here, unlike Firebase's, which carries an error code and message.
 */
public class FirebaseError {
}
