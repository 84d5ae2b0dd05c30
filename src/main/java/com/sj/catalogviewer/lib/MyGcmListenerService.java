package com.sj.catalogviewer.lib;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.sj.catalogviewer.ui.main.Activity_oWelcome_page;
import com.obsaRia.catalogviewer_plus.R;

/**
 * Shows each received GCM message as a notification that opens the welcome page.
 */
public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Bundle.getString returns null for a missing key, so both values may be null.
        String message = data.getString("message");
        String sound = data.getString("sound");
        Log.e(TAG, "From: " + from);
        Log.e(TAG, "Message: " + message);
        Log.e(TAG, "Sound: " + sound);
        // Topic messages take the same path as direct ones.
        if (from.startsWith("/topics/")) {
            // message received from some topic.
        }
        sendNotification(message, sound);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String message, String sound) {
        Intent intent = new Intent(this, Activity_oWelcome_page.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_display_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound("default".equals(sound) ? defaultSoundUri : null)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A fixed id of 0 makes each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
