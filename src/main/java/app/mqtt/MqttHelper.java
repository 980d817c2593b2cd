/*
 * Builds one MQTT client per helper. The constructor reads the broker address, sets the message
 * callback, connects asynchronously, and subscribes only once the connection succeeds. Messages
 * arrive on the client's thread, are decoded as UTF-8 and posted to the main thread, where each
 * becomes its own notification. Failures are only logged; nothing here reconnects.
 */
package app.mqtt;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valrimex.main.R;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * Connects to the broker of the MQTT_BROKER setting, subscribes to one topic and shows each
 * message's text as a notification.
 */
public class MqttHelper {
    /**
     * Static, so ids keep rising across all helpers and every message gets a new notification
     * instead of replacing the last one.
     */
    private static int notificationId = 1;

    public MqttAsyncClient client;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MqttHelper(Context context, String topic) {
        this.context = context;
        String broker = context.getSharedPreferences("setting.pref", Context.MODE_PRIVATE)
                .getString("MQTT_BROKER", context.getString(R.string.mqtt_broker));
        try {
            // Uses a fresh generated client id and in-memory persistence, so no client state
            // outlives the process. If this throws, client stays null.
            client = new MqttAsyncClient(broker, MqttAsyncClient.generateClientId(), new MemoryPersistence());
            // Set before connecting, so it is in place when the first subscribed message arrives.
            client.setCallback(new MqttCallback() {
                public void connectionLost(Throwable cause) {
                    Log.w("MqttHelper", "connection lost", cause);
                }

                public void messageArrived(String topic, MqttMessage message) {
                    String text = new String(message.getPayload(), StandardCharsets.UTF_8);
                    // Posting to the main looper moves the notification work off the client's
                    // thread.
                    handler.post(() -> showNotification(text));
                }

                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            // With a clean session the broker forgets subscriptions between connections, so the
            // subscribe in onSuccess must run on every connect.
            options.setCleanSession(true);
            client.connect(options, null, new IMqttActionListener() {
                public void onSuccess(IMqttToken token) {
                    try {
                        // QoS 1 delivers at least once, so a repeated message shows as a second
                        // notification.
                        client.subscribe(topic, 1);
                    } catch (MqttException e) {
                        Log.w("MqttHelper", "subscribe failed", e);
                    }
                }

                // The service's keep-alive task tries again with a new client.
                public void onFailure(IMqttToken token, Throwable e) {
                    Log.w("MqttHelper", "connect failed: " + broker, e);
                }
            });
        } catch (MqttException e) {
            Log.w("MqttHelper", "connect failed: " + broker, e);
        }
    }

    // Under a tag of their own, so that no other part's notification with the same id is replaced.
    private void showNotification(String text) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify("mqtt", notificationId++, NotificationHelper.buildNotification(context, text));
    }
}
