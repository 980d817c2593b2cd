/*
 * Builds the notifications for push messages, first making sure their channel exists on API 26 and
 * up.
 */
package app.mqtt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valrimex.main.R;

/** Notifications with a text on the push messages' own channel. */
public class NotificationHelper {
    /**
     * Used both to create the channel and to build each notification; on API 26 and up a
     * notification must name an existing channel.
     */
    public static final String CHANNEL_ID = "mqtt_channel";

    public static Notification buildNotification(Context context, String text) {
        // Channels exist only from API 26; creating an existing one again keeps it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Big-text style lets a long message expand instead of being cut to one line; auto-cancel
        // clears the notification when it is tapped.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setSmallIcon(R.drawable.ic_notify)
                .setAutoCancel(true)
                .build();
    }
}
