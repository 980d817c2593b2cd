/*
 * Runs MqttService against a Moquette broker on a free local port, which setUp stores as
 * MQTT_BROKER in the settings. Checks the service's foreground notification, its connection and
 * resubscription, and the notifications it posts for published messages. Tests start the broker
 * before or after the service and publish with a Paho client, waiting on the real network while
 * Host.await idles the main looper. tearDown drops the service's pending handler callbacks, forces
 * the client off and closes it, then stops the broker, so no connection outlives a test.
 */
package com.valrimex.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.valrimex.main.Host;
import com.valrimex.main.MyApplication;
import com.valrimex.mindful.ForegroundService;

import io.moquette.broker.Server;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MqttTest {
    private MyApplication app;
    private int port;
    private Server broker;
    private ServiceController<MqttService> controller;

    @Before
    public void setUp() throws Exception {
        app = Host.app();
        // Opening and closing a socket on port 0 finds a port that was free; the broker binds it
        // later, and in the no-broker test nothing listens there at first.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        app.getSharedPreferences("setting.pref", 0).edit()
                .putString("MQTT_BROKER", "tcp://127.0.0.1:" + port).commit();
    }

    @After
    public void tearDown() throws Exception {
        // Removing pending callbacks keeps scheduled work from running against a client that is
        // about to close.
        controller.get().handler.removeCallbacksAndMessages(null);
        MqttAsyncClient client = controller.get().mqttClient.client;
        if (client.isConnected()) client.disconnectForcibly(1000);
        Host.await(() -> { // close refuses while a connect is in progress
            try {
                // close(true) is retried through await until it stops throwing; await never fails,
                // so a close that keeps failing only costs twenty seconds.
                client.close(true);
                return true;
            } catch (MqttException e) {
                return false;
            }
        });
        if (broker != null) broker.stopServer();
    }

    private void startBroker() throws Exception {
        // Persistence and telemetry are off, so the broker keeps its state in memory only.
        broker = new Server().withConfig().host("127.0.0.1").port(port)
                .disablePersistence().disableTelemetry().startServer();
    }

    private MqttService start() throws Exception {
        // startId 1 is the first start; later startCommand calls on the same controller deliver
        // repeat starts to the same instance.
        controller = Robolectric.buildService(MqttService.class).create().startCommand(0, 1);
        return controller.get();
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void startsInForegroundConnectsAndKeepsConnectedClient() throws Exception {
        startBroker();
        MqttService service = start();
        assertEquals("Notifications running", text(shadowOf(service).getLastForegroundNotification()));
        Host.await(() -> service.mqttClient.client.isConnected());
        assertTrue(service.mqttClient.client.isConnected());
        Object client = service.mqttClient.client;
        // A second start command must keep the connected client, not make a new one.
        controller.startCommand(0, 2);
        assertSame(client, service.mqttClient.client);
    }

    /** Counts the app's subscriptions to its topic at the broker. */
    private AtomicInteger subscriptions() {
        AtomicInteger subscribed = new AtomicInteger();
        // The handler is called on the broker's threads while the test thread reads the count,
        // hence the atomic counter.
        broker.addInterceptHandler(new AbstractInterceptHandler() {
            public String getID() {
                return "test";
            }

            public void onSubscribe(InterceptSubscribeMessage message) {
                // Only subscriptions to the app's topic are counted.
                if (message.getTopicFilter().equals("/mobile/android/valrimex")) subscribed.incrementAndGet();
            }

            public void onSessionLoopError(Throwable error) {
            }
        });
        return subscribed;
    }

    /** Publishes one message, then counts the notifications that show it, half a second after the first. */
    private long pushes(String message) throws Exception {
        // A separate client with id test and memory persistence publishes once at QoS 1, not
        // retained, then disconnects and closes.
        MqttClient publisher = new MqttClient("tcp://127.0.0.1:" + port, "test", new MemoryPersistence());
        publisher.connect();
        publisher.publish("/mobile/android/valrimex", message.getBytes(), 1, false);
        publisher.disconnect();
        publisher.close();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.function.LongSupplier count = () -> shadowOf(manager).getAllNotifications().stream()
                .filter(n -> text(n).equals(message)).count();
        // Once the first matching notification appears, half a second more lets any duplicate
        // arrive before the final count, so 1 means the message was shown once.
        Host.await(() -> count.getAsLong() > 0);
        Thread.sleep(500);
        Host.idle();
        return count.getAsLong();
    }

    @Test
    public void messageOnTopicShowsNotificationBesideTheBells() throws Exception {
        startBroker();
        AtomicInteger subscribed = subscriptions();
        // A bell notification from ForegroundService comes first, and after the push, notification
        // 1 must still show the bell's text, so the push did not replace it.
        Notification bell = shadowOf(Robolectric.buildService(ForegroundService.class,
                new android.content.Intent().putExtra("inputExtra", "")).create().startCommand(0, 1).get())
                .getLastForegroundNotification();
        start();
        // A message published before the subscription reaches the broker would be lost, hence the
        // wait.
        Host.await(() -> subscribed.get() == 1);
        assertEquals(1, pushes("New lecture online"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(text(bell), text(shadowOf(manager).getNotification(1)));
    }

    @Test
    public void startsWithoutBrokerAndKeepAliveConnectsLater() throws Exception {
        MqttService service = start();
        assertEquals("Notifications running", text(shadowOf(service).getLastForegroundNotification()));
        // Starting must succeed with nothing listening, leaving the client unconnected.
        assertFalse(service.mqttClient.client.isConnected());
        startBroker();
        // Moving the clock five minutes lets the service's scheduled reconnect run, and await then
        // covers the real network connect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Host.await(() -> service.mqttClient.client.isConnected());
        assertTrue(service.mqttClient.client.isConnected());
    }

    @Test
    public void restartsItselfWhenDestroyedAndShowsEachMessageOnce() throws Exception {
        startBroker();
        AtomicInteger subscribed = subscriptions();
        MqttService first = start();
        Host.await(() -> subscribed.get() == 1);
        MqttAsyncClient client = first.mqttClient.client;
        // Destroying the service must start it again, which shows up as the next started service.
        controller.destroy();
        assertEquals(MqttService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        start();
        // Waits until the new instance has subscribed as well and the first instance's client is
        // disconnected.
        Host.await(() -> subscribed.get() == 2 && !client.isConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // The destroyed instance still holds its old client after five more minutes, and the
        // message must be shown once, not once per instance.
        assertSame(client, first.mqttClient.client);
        assertEquals(1, pushes("New lecture online"));
    }
}
