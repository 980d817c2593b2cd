/*
 * Keeps mindful mode in the foreground with a notification whose text shows whether the mode is
 * active and for how many minutes. Tapping it opens NotificationActivity, which flips the mode,
 * and the title names the action that tap would take.
 */
package com.valrimex.mindful;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.mindful.MindfulScheduler;

import com.valrimex.main.AppGlobals;
import com.valrimex.main.R;

public class ForegroundService extends Service {
    public ForegroundService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String CHANNEL_ID = "channel";
        // Channels exist only from Android O; creating the same channel again on later starts is
        // allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(CHANNEL_ID,"Foreground Service Channel",NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }

        Intent notificationIntent = new Intent(this, NotificationActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        // Defaults to 30 minutes when MINDFUL_MINS was never stored.
        int minutes = AppGlobals.getInt("MINDFUL_MINS", 30);
        boolean on = MindfulScheduler.isServiceActive(minutes);
        String sBody = this.getResources().getString(R.string.ServiceRunning);
        String sAction;

        if (on) {

            // With 30 minutes the body ends in " (30 Mins.)"; when the mode is inactive it ends in
            // "..." instead.
            sBody+=" (" + minutes + " Mins.)";

            // When the mode is active the title is the turn-off label, which matches what tapping
            // will do.
            sAction = this.getResources().getString(R.string.Mindful_OFF);
        } else {
            sBody += "..." ;
            sAction = this.getResources().getString(R.string.Mindful_ON);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,CHANNEL_ID);
        builder.setContentText(sBody);
        builder.setContentTitle(sAction);

        builder.setAutoCancel(true);
        builder.setChannelId(CHANNEL_ID);

        // Silent notification
        builder.setSound(null);


        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.ic_notify);
        builder.setShowWhen(true);
        builder.setColor(this.getResources().getColor(android.R.color.holo_green_light));
        builder.setLocalOnly(true);
        Notification notification = builder.build();
        // Id 1 is reused on every start, so a repeated start replaces the notification and does
        // not add a second one.
        startForeground(1, notification);

        // The system won't recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
