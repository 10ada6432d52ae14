/*
 * Drives the push path under Robolectric. receive starts the push intent service with a message
 * intent carrying body, id and task_id. It then polls the shadow application's started-service
 * queue until a service other than that push service is started, and returns that intent. The
 * tests check three things: a notification message is forwarded to the handler action in the app's
 * own package with its extras intact, and a pullapp message instead starts the named service with
 * the message's extra fields. The handler service resolved for a forwarded intent posts a
 * notification built from the message body.
 */
package com.umeng.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.douyu.test.Wait;

/** Job 15: a push message that reaches the app's push service is handed on to the push message handler. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiveTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers one push message to XiaomiIntentService and returns the first service it starts. */
    private Intent receive(String body) {
        Intent message = new Intent(app, XiaomiIntentService.class).putExtra("body", body).putExtra("id", "m1")
                .putExtra("task_id", "t1");
        // startCommand(0, 1) passes no flags and start id 1, enough to process this one message.
        Robolectric.buildService(XiaomiIntentService.class, message).create().startCommand(0, 1);
        final AtomicReference<Intent> started = new AtomicReference<>();
        Wait.until("the message handed on", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedService removes each intent it returns, so every poll sees new
                // starts only; starts of the push service itself are skipped, and an intent with
                // no component counts as handed on.
                Intent next = shadowOf(app).getNextStartedService();
                if (next != null && !XiaomiIntentService.class.getName().equals(
                        next.getComponent() == null ? null : next.getComponent().getClassName())) {
                    started.set(next);
                }
                return started.get() != null;
            }
        });
        return started.get();
    }

    @Test
    public void pushMessageIsHandedToTheMessageHandler() {
        String body = "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"开播提醒\"}}";
        Intent handed = receive(body);
        assertEquals("com.umeng.message.message.handler.action", handed.getAction());
        assertEquals(app.getPackageName(), handed.getPackage());
        // The body must arrive unchanged, so it is compared with the exact JSON string that was
        // sent.
        assertEquals(body, handed.getStringExtra("body"));
        assertEquals("m1", handed.getStringExtra("id"));
        assertEquals("t1", handed.getStringExtra("task_id"));
    }

    @Test
    public void pullAppMessageStartsThePulledServiceWithItsExtrasInstead() {
        // A pullapp message names the service to start; its "extra" object is expected to become
        // string extras on that intent, so from=push is read back below.
        Intent pulled = receive("{\"msg_id\":\"m2\",\"display_type\":\"pullapp\",\"body\":{\"pulled_package\":\"com.example.pulled\","
                + "\"pulled_service\":\"com.example.pulled.PullService\"},\"extra\":{\"from\":\"push\"}}");
        assertEquals("com.example.pulled.PullService", pulled.getComponent().getClassName());
        assertEquals("push", pulled.getStringExtra("from"));
        // No action is set here, which tells this intent apart from the handler intent of the
        // first test.
        assertNull(pulled.getAction());
    }

    @Test
    public void theMessageHandlerPostsTheNotificationOfTheMessagesBody() {
        Intent handed = receive("{\"msg_id\":\"m3\",\"display_type\":\"notification\",\"body\":{\"ticker\":\"开播了\","
                + "\"title\":\"开播提醒\",\"text\":\"你关注的主播开播了\",\"after_open\":\"go_app\"}}");
        // Resolving through the package manager checks that the manifest maps the handler action
        // to MessageHandlerService, rather than the test choosing the service.
        ResolveInfo handler = app.getPackageManager().resolveService(handed, 0);
        assertNotNull("a service handles " + handed.getAction(), handler);
        assertEquals(MessageHandlerService.class.getName(), handler.serviceInfo.name);

        // Robolectric only records started services, so the forwarded intent is fed into the
        // handler service by hand.
        Robolectric.buildService(MessageHandlerService.class, handed).create().startCommand(0, 1);
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Wait.until("the notification posted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shadowOf(manager).getAllNotifications().isEmpty();
            }
        });
        // The first posted notification must take its title and text from the body's title and
        // text fields; after_open is checked only by a content intent being present.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("开播提醒", shadowOf(notification).getContentTitle());
        assertEquals("你关注的主播开播了", shadowOf(notification).getContentText());
        assertNotNull("opening it starts the app", notification.contentIntent);
    }
}
