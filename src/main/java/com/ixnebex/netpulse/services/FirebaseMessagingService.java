/*
 * Receives each Firebase Cloud Messaging message and only calls processNotification on it.
 */
package com.ixnebex.netpulse.services;

import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.processNotification();
    }

}
