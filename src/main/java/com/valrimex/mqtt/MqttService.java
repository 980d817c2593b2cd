/*
 * Keeps an MQTT client connected from a foreground service. Creation shows a persistent
 * notification and schedules a keep-alive task on the handler. Each start command re-posts the
 * notification and calls connect, and the keep-alive task calls connect every five minutes.
 * connect builds a new helper only when there is no client or the current one is disconnected. On
 * destroy the keep-alive is cancelled, the client is disconnected and the service is started
 * again.
 */
package com.valrimex.mqtt;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import app.mqtt.MqttHelper;
import app.mqtt.NotificationHelper;

import com.valrimex.main.R;

import org.eclipse.paho.client.mqttv3.MqttException;

public class MqttService extends Service {
	public MqttHelper mqttClient;
	/**
	 * Created while the service is constructed, so it posts to that thread's looper, and connect()
	 * runs there.
	 */
	public Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		startForegroundNotification();
		// 5 * 60 * 1000 = 300000 ms, so the first keep-alive runs five minutes after creation.
		handler.postDelayed(keepAliveTask, 5 * 60 * 1000);
	}

	public final void startForegroundNotification() {
		String msg = this.getResources().getString(R.string.Notification_Running);
		Notification notification = NotificationHelper.buildNotification(
		        getApplicationContext(), msg);
		// The same id is used on every call, so later calls replace this notification instead of
		// adding a new one.
		startForeground(9988, notification);
	}

	@Override
	public void onDestroy() {
		// Removed first, so a pending keep-alive cannot reconnect during teardown.
		handler.removeCallbacks(keepAliveTask);
		if (mqttClient != null) {
			try {
				mqttClient.client.disconnect();
			} catch (MqttException e) {
				Log.w("MqttService", "disconnect failed", e);
			}
		}
		// Restart the service when it is destroyed.
		Intent broadcastIntent = new Intent(getApplicationContext(), MqttService.class);
		broadcastIntent.setPackage(getPackageName());
		startService(broadcastIntent);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		startForegroundNotification();
		connect();
		// START_STICKY asks the system to recreate the service after it has been killed.
		return START_STICKY;
	}

	public void connect() {
		if (mqttClient != null) {
			if (mqttClient.client.isConnected()) {
				return;
			}
		}
		// No client yet or the existing one is not connected: create a new one.
		mqttClient = new MqttHelper(this.getApplicationContext(), "/mobile/android/valrimex");
		String clientId = mqttClient.client.getClientId();
	}

	// Reconnects and reschedules itself every five minutes.
	public Runnable keepAliveTask = new Runnable() {
		public void run() {
			connect();
			handler.postDelayed(this, 5 * 60 * 1000);
		}
	};

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

}
