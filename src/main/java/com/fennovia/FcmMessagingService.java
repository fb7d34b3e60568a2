/*
 * Receives Firebase Cloud Messaging callbacks: incoming messages are only logged, and each new
 * registration token is saved in shared preferences under fcm_key.
 */
package com.fennovia;

import android.util.Log;

import com.fennovia.helpers.AppStatus;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmMessagingService extends FirebaseMessagingService{

    private static final String TAG = "FcmMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Data-only messages carry no notification payload and are skipped.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.d(TAG, "Message Notification Title: " + remoteMessage.getNotification().getTitle());
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // FirebaseService writes the same key, so the latest token from either path is the one
        // kept.
        AppStatus.saveSharedStringValue("fcm_key", s, getApplicationContext());
    }
}
