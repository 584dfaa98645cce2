/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * NotificationView with the message body as the "msgBody" extra. onMessageReceived picks the path.
 * A message with a notification payload goes to sendNotification and is shown under a random ID.
 * Any other message goes to sendIndiNotification, which reads the title and body from the data map
 * and always posts under ID 0.
 */
package com.peldenex.etf.PushNotifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.peldenex.etf.R;

import java.util.Random;

public class MyFirebaseMsgService extends FirebaseMessagingService {

    Context context;
    private static final String TAG = "TenderSupport";
    /**
     * Holds the body of the most recently received message; onMessageReceived overwrites it on
     * each call before passing it on.
     */
    String msgBody;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "From: " + remoteMessage.getFrom());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {

                // When a notification payload is present, any data map in the same message is not
                // read beyond the sender log above.
                msgBody = remoteMessage.getNotification().getBody();
                Log.d(TAG, TAG + ": " + "Notification: " + msgBody);
            sendNotification(msgBody);

        }
        else {
            // Reached whenever there is no notification payload, including an empty data map, in
            // which case title and body are both null.
            msgBody = remoteMessage.getData().get("body");
            sendIndiNotification(remoteMessage.getData().get("title"),msgBody);
        }

    }

    private void sendNotification(String msgBody) {

        int min = 1000;
        int max = 9998;
        Random r = new Random();
        // nextInt(8999) yields 0..8998, so IDs fall in 1000..9998. Each notification gets its own
        // entry unless two draws match, in which case the later one replaces the earlier.
        int NOTIFICATION_ID = r.nextInt(max - min + 1) + min;

        Intent notificationIntent = new Intent(this,NotificationView.class);
        notificationIntent.putExtra("msgBody",msgBody);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The random ID doubles as the request code, so each notification gets its own
        // PendingIntent and keeps its own msgBody extra; FLAG_ONE_SHOT lets it fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this,NOTIFICATION_ID, notificationIntent,PendingIntent.FLAG_ONE_SHOT);
        Uri path = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this);
        notification.setSmallIcon(R.drawable.logo1);
        notification.setContentText(msgBody);
        notification.setAutoCancel(true);
        notification.setSound(path);
        notification.setLights(Color.BLUE,1,1);
        // Alternating wait and vibrate durations in milliseconds, starting with a 1000 ms delay
        // before the first buzz.
        notification.setVibrate(new long[] {1000, 1000, 1000, 1000, 1000});
        notification.setContentIntent(contentIntent);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_ID, notification.build());

    }
    private void sendIndiNotification(String title,String msgBody) {

        Intent notificationIntent = new Intent(this,NotificationView.class);
        notificationIntent.putExtra("msgBody",msgBody);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is shared by every data-only notification, and FLAG_UPDATE_CURRENT makes
        // the existing PendingIntent carry the newest msgBody extra.
        PendingIntent contentIntent = PendingIntent.getActivity(this,0, notificationIntent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri path = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this);
        notification.setSmallIcon(R.drawable.logo21);
        notification.setContentTitle(title);
        notification.setContentText(msgBody);
        notification.setAutoCancel(true);
        notification.setVibrate(new long [] {500,500,500,500,500});
        notification.setLights(Color.BLUE,1,1);
        notification.setSound(path);
        notification.setContentIntent(contentIntent);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed ID 0 makes each data-only notification replace the previous one instead of
        // stacking.
        nm.notify(0 , notification.build());

    }
}
