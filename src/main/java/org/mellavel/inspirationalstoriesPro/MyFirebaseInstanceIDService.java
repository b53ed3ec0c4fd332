/*
 * Messaging service that logs each new registration token and stores it in the app preferences
 * under the key "fcmToken". Incoming messages are passed straight to the superclass.
 */
package org.mellavel.inspirationalstoriesPro;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseInstanceIDService  extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("NEW_TOKEN",token);

        try {
            Log.d("Firebase", "onTokenRefresh() Refreshed token: " + token);
            // The store is built from the application context rather than from this service. An
            // exception here is caught and logged, and then the token is not saved.
            PreferenceStore store = new PreferenceStore(MyApplication.getContext());
            store.putString("fcmToken", token);
            Log.d("Firebase", "onTokenRefresh() Refreshed token: " + token);
        } catch (Exception e) {
            Log.d("Firebase", "onTokenRefresh() Ex " + e);
        }
    }
}
