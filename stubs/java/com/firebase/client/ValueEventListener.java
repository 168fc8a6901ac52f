// Stand-in for the Firebase Realtime Database client's ValueEventListener (see Firebase.java).
package com.firebase.client;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(FirebaseError firebaseError);
}
