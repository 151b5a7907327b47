/*
 * Tests, under Robolectric, what GeofenceActionReceiver does when a notification action is tapped:
 * it cancels notification 7, POSTs to the given URL, logs the decoded answer and shows a toast
 * whose length follows the HTTP status. Each test calls tapAction, which starts a one-route local
 * server, posts the notification, sends the broadcast and pumps the main looper until a toast
 * appears. stopServer then shuts that server down after each test.
 */
package com.aldetor.cordova.location;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.NetworkDispatcher;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GeofenceActionReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);
    /**
     * The server handler writes here on its own thread while the test thread reads it, so the list
     * must be thread-safe.
     */
    private final List<String> methods = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @After
    public void stopServer() {
        // Each test creates its server in tapAction, so stopping it with no delay frees the port
        // before the next test.
        server.stop(0);
    }

    // Taps notification 7's action; the local server answers status
    private Toast tapAction(int status) throws Exception {
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() to build the action URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            methods.add(exchange.getRequestMethod());
            // "é" in ISO-8859-1 is the single byte 0xE9, so the log shows "é" only if the answer
            // is decoded by the charset in Content-Type and not as UTF-8.
            byte[] body = "é".getBytes(ISO_8859_1);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
            // A fixed length of body.length (1 byte) is sent, with whatever status the test asked
            // for.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Notification 7 is posted first so that the later empty-list check proves the receiver
        // cancelled it; a small icon is set because Android rejects a notification without one.
        notifications.notify(7, new Notification.Builder(context, "geofence").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        context.sendBroadcast(new Intent(context, GeofenceActionReceiver.class)
                .putExtra("", "http://127.0.0.1:" + server.getAddress().getPort() + "/action")
                .putExtra(GeofenceNotificationPublisher.NOTIFICATION_ID, 7));
        // The answer reaches the main thread as a posted callback, so the looper is idled up to
        // 500 times, 10 ms apart (about 5 s), stopping at the first toast.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // Each Volley network dispatcher thread gets up to 5 s to end and must no longer be alive.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher) {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
        return ShadowToast.getLatestToast();
    }

    @Test
    public void answerIsDecodedByItsCharsetAndShownShort() throws Exception {
        // A 200 answer gives a short toast, exactly one POST request, and the decoded body in the
        // log under tag "".
        assertEquals(Toast.LENGTH_SHORT, tapAction(200).getDuration());
        assertEquals(List.of("POST"), methods);
        assertTrue(ShadowLog.getLogsForTag("").stream().anyMatch(log -> log.msg.equals("é")));
    }

    @Test
    public void serverErrorIsShownLong() throws Exception {
        // Status 500 must switch the toast to the long duration.
        assertEquals(Toast.LENGTH_LONG, tapAction(500).getDuration());
    }
}
