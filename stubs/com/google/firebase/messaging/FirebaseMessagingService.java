/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a Service whose callbacks the
 * push host calls with each message and each new token. No push host runs here.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
