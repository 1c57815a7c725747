/*
 * Builds the push service with Robolectric and hands onMessage intents whose body extra holds the
 * message JSON. It then checks what the shadowed NotificationManager has recorded.
 */
package com.sollenia.art.exam.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message, as the Umeng push service hands it over, becomes a notification; one without a body does not. */
@RunWith(RobolectricTestRunner.class)
public class PushIntentServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the same system manager the service posts to, and its shadow keeps every
     * notification posted during the test.
     */
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void messageBodyBecomesANotification() {
        PushIntentService service = Robolectric.setupService(PushIntentService.class);
        Intent intent = new Intent();
        // The inner body object carries ticker, title and text. The title and text must reach the
        // notification's extras.
        intent.putExtra("body", "{\"msg_id\":\"m-1\",\"display_type\":\"notification\","
                + "\"body\":{\"ticker\":\"新课上线\",\"title\":\"新课上线\",\"text\":\"视唱练耳精讲已更新第三节\"}}");
        service.onMessage(context, intent);

        assertEquals(1, shadowOf(manager).size());
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("channel_id", n.getChannelId());
        assertEquals("新课上线", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("视唱练耳精讲已更新第三节", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void messageWithoutBodyShowsNothing() {
        PushIntentService service = Robolectric.setupService(PushIntentService.class);
        // Neither a missing body extra nor one that is not JSON may post a notification, and
        // neither may throw out of onMessage.
        service.onMessage(context, new Intent());
        service.onMessage(context, new Intent().putExtra("body", "not json"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
