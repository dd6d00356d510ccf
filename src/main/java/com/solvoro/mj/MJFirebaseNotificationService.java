/*
 * Posts a system notification for each Firebase Cloud Messaging message that carries a
 * notification payload; other messages are only logged. onMessageReceived passes the title and
 * body to showNotification, which builds a notification on the MJChannel channel whose tap opens
 * MainActivity in a fresh task.
 */
package com.solvoro.mj;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Displays incoming Firebase messages as notifications.
 */

public class MJFirebaseNotificationService extends FirebaseMessagingService {

    private static final String TAG = "MJNotificationSrv";


    public static final String TOPIC_NAME = "MJTopic";
    /**
     * Used as the channel id, so on Android 8 and later a channel with this id must exist for
     * notifications to appear.
     */
    public static final String NOTIFICATION_CHANNEL_NAME = "MJChannel";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            RemoteMessage.Notification myMessage = remoteMessage.getNotification();
            showNotification(myMessage.getTitle(), myMessage.getBody());
        }
    }

    /**
     * Displaying the firebase notification
     *
     * @param title   -- Title of the notifiation
     * @param msg     -- Descripition to be displayed in Notification body
     */
    private void showNotification(String title, String msg) {

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK with NEW_TASK clears any existing task, so the tap starts MainActivity as its
        // root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification mNotification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_NAME)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.bluelogo)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentText(msg)
                .build();

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(this);
        // The fixed id means each new message replaces the previous notification rather than
        // adding another.
        notificationManager.notify(999 /* ID of notification */, mNotification);

    }


}
