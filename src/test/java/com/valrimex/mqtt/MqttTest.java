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
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MqttTest {
    private MyApplication app;
    private int port;
    private Server broker;
    private ServiceController<MqttService> controller;

    @Before
    public void setUp() throws Exception {
        app = Host.app();
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        app.getSharedPreferences("setting.pref", 0).edit()
                .putString("MQTT_BROKER", "tcp://127.0.0.1:" + port).commit();
    }

    @After
    public void tearDown() throws Exception {
        controller.get().handler.removeCallbacksAndMessages(null);
        MqttAsyncClient client = controller.get().mqttClient.client;
        if (client.isConnected()) client.disconnectForcibly(1000);
        Host.await(() -> { // close refuses while a connect is in progress
            try {
                client.close(true);
                return true;
            } catch (MqttException e) {
                return false;
            }
        });
        if (broker != null) broker.stopServer();
    }

    private void startBroker() throws Exception {
        broker = new Server().withConfig().host("127.0.0.1").port(port)
                .disablePersistence().disableTelemetry().startServer();
    }

    private MqttService start() throws Exception {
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
        controller.startCommand(0, 2);
        assertSame(client, service.mqttClient.client);
    }

    @Test
    public void messageOnTopicShowsNotification() throws Exception {
        startBroker();
        AtomicBoolean subscribed = new AtomicBoolean();
        broker.addInterceptHandler(new AbstractInterceptHandler() {
            public String getID() {
                return "test";
            }

            public void onSubscribe(InterceptSubscribeMessage message) {
                subscribed.set(message.getTopicFilter().equals("/mobile/android/valrimex"));
            }

            public void onSessionLoopError(Throwable error) {
            }
        });
        start();
        Host.await(subscribed::get);
        MqttClient publisher = new MqttClient("tcp://127.0.0.1:" + port, "test", new MemoryPersistence());
        publisher.connect();
        publisher.publish("/mobile/android/valrimex", "New lecture online".getBytes(), 1, false);
        publisher.disconnect();
        publisher.close();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Host.await(() -> shadowOf(manager).getAllNotifications().stream()
                .anyMatch(n -> text(n).equals("New lecture online")));
        assertTrue(shadowOf(manager).getAllNotifications().stream()
                .anyMatch(n -> text(n).equals("New lecture online")));
    }

    @Test
    public void startsWithoutBrokerAndKeepAliveConnectsLater() throws Exception {
        MqttService service = start();
        assertEquals("Notifications running", text(shadowOf(service).getLastForegroundNotification()));
        assertFalse(service.mqttClient.client.isConnected());
        startBroker();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Host.await(() -> service.mqttClient.client.isConnected());
        assertTrue(service.mqttClient.client.isConnected());
    }

    @Test
    public void restartsItselfWhenDestroyed() throws Exception {
        start();
        controller.destroy();
        assertEquals(MqttService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
