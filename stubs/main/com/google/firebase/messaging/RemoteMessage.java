// Stand-in for Firebase Cloud Messaging's message: its data, and its notification (the "title"
// and "body" fields), which processNotification shows as a system notification.
package com.google.firebase.messaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String CHANNEL = "messages";
    private final Context context;
    private final Map<String, String> data = new HashMap<>();

    RemoteMessage(Context context, Bundle extras) {
        this.context = context;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) data.put(key, value.toString());
            }
        }
    }

    /** Shows the message's notification, when it has a title or a body. */
    public void processNotification() {
        String title = data.get("title");
        String body = data.get("body");
        if (title == null && body == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(data.hashCode(), new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .build());
    }
}
