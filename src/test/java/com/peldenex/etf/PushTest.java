/*
 * Checks that MyFirebaseMsgService turns a RemoteMessage into exactly one posted notification, and
 * that the notification's content intent opens NotificationView with the message body in tv_msg.
 * Each test runs receive and then tapped, handing the posted Notification from one to the other.
 * receive drives the service and reads the shadow NotificationManager. tapped starts
 * NotificationView from the Intent inside the notification's PendingIntent and reads its text.
 */
package com.peldenex.etf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.peldenex.etf.PushNotifications.MyFirebaseMsgService;
import com.peldenex.etf.PushNotifications.NotificationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13: a push message becomes a notification whose tap shows the message. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void aNotificationMessageIsShownAndItsTapOpensTheMessage() {
        Bundle message = new Bundle();
        // The "gcm.n." keys are where RemoteMessage reads a notification payload from its bundle,
        // so this message has a notification part whose body is the text below.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "New tender PWD/2026/103");
        Notification posted = receive(message);
        assertEquals("New tender PWD/2026/103", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("New tender PWD/2026/103", tapped(posted));
    }

    @Test
    public void aDataMessageIsShownWithItsTitleAndItsTapOpensTheMessage() {
        Bundle message = new Bundle();
        // Plain keys with no "gcm." prefix reach the service only as data, so the title and body
        // must be taken from getData.
        message.putString("title", "Tender Support");
        message.putString("body", "Bid due date moved");
        Notification posted = receive(message);
        assertEquals("Tender Support", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Bid due date moved", tapped(posted));
    }

    private static Notification receive(Bundle message) {
        Robolectric.buildService(MyFirebaseMsgService.class).create().get().onMessageReceived(new RemoteMessage(message));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Requiring exactly one notification also catches a message that posts twice, and it
        // relies on Robolectric clearing the NotificationManager between tests.
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private static String tapped(Notification notification) {
        // getSavedIntent gives the Intent the PendingIntent wraps, so building the activity from
        // it stands in for a tap; setup runs create, start and resume so the views exist before
        // they are read.
        NotificationView view = Robolectric.buildActivity(NotificationView.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        return App.text(view.findViewById(android.R.id.content), R.id.tv_msg);
    }
}
