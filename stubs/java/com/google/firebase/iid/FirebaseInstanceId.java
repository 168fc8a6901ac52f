// Stand-in for Firebase's instance id (com.google.firebase.iid): the real one registers the device with
// Google's servers, which can't be reached here. This one gives one random id per app install, kept in
// the app's SharedPreferences, the same on every call. Callers use it in field initializers, before any
// Context is handed over, so the application is found through ActivityThread; without one, a random id
// made once per process stands in.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static String processId;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here, unlike Firebase, whose getToken gives null until a token has been
     * generated.
     */
    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            Application app = ActivityThread.currentApplication();
            if (app == null) {
                if (processId == null) {
                    processId = UUID.randomUUID().toString();
                }
                return processId;
            }
            SharedPreferences prefs = app.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
            String id = prefs.getString("id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("id", id).commit();
            }
            return id;
        }
    }
}
