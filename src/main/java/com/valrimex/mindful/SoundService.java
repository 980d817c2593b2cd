/*
 * Rings the bell or vibrates for mindful reminders and schedules the repeating job that drives
 * them. onStartCommand turns the chosen interval option into milliseconds, builds a request for
 * job 1 with a SoundServiceCallback, and passes it down the scheduler's type-specific path,
 * recording it only on success. playBell shares one MediaPlayer per service instance; onDestroy
 * releases that player and makes the same scheduler call for job 1 that onStartCommand makes
 * before rebuilding it.
 */
package com.valrimex.mindful;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import app.mindful.MinuteOptions;
import app.mindful.SoundServiceCallback;
import app.mindful.MindfulUtils;

import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;
import com.valrimex.main.R;

import d.a.a.a_2;
import d.a.a.b_2;
import d.a.a.c_2;
import d.a.a.d_2;

import io.hypertrack.smart_scheduler.SmartSchedulerPeriodicTaskService;

public class SoundService extends Service {

    /**
     * An empty Binder: binding gives clients a connection but no methods.
     */
    public IBinder binder = new LocalBinder();
    public static boolean soundPlayed = false;
    public MediaPlayer mediaPlayer;
    public static boolean soundEnabled = true;
    /**
     * Both are overwritten on every start; the defaults pair option index 3 with 300000 ms.
     */
    public static int intervalIndex = 3;
    public static int intervalMillis = 300000;

    public class LocalBinder extends Binder {}
    public SoundService() {
    }

    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    @Override
    public void onCreate() {

    }


    /**
     * The player is created on first use and then reused. Settings of 2 and up vibrate instead,
     * and soundEnabled records which path ran last; onDestroy releases any player created.
     */
    public static void playBell(SoundService soundService) {

        int alarmTone = MindfulUtils.getBellSetting();
        soundEnabled = (alarmTone < 2);
        if (soundEnabled) {
            if (soundService.mediaPlayer == null) {
                soundService.mediaPlayer = MediaPlayer.create(soundService, R.raw.bell);
                soundService.mediaPlayer.setLooping(false);
            }
            soundService.mediaPlayer.start();
        } else {
            MindfulUtils.vibrate();
        }
        soundPlayed = true;
    }

    @Override
    public void onDestroy() {
        super.stopSelf();
        super.onDestroy();
        // Only a player that playBell created exists to release, and soundPlayed is reset so the
        // next instance starts fresh.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        soundPlayed = false;
        // Cancel job
        c_2.b(this).i(1);

    }

    @Override
    public int onStartCommand (Intent intent,int flags,int startId) {
        // Despite its key, the extra holds an index into MinuteOptions.minuteOptions, and a
        // missing extra gives -1.
        intervalIndex = intent.getIntExtra("IntervalInMillis",-1);
        // -1 falls back to option 3, and an option of 5 minutes becomes 5 × 60 × 1000 = 300000 ms;
        // any index outside the array throws.
        intervalMillis = (intervalIndex == -1 ? MinuteOptions.minuteOptions[3] : MinuteOptions.minuteOptions[intervalIndex]) * 60 * 1000;

        c_2 jobScheduler = c_2.b(this);
        boolean successful = true;

        // Makes the same call for job 1 that onDestroy makes, before job 1 is built again below.
        jobScheduler.i(1);

        SoundServiceCallback callback = new SoundServiceCallback(this);

        a_2.b_2 builder = new a_2.b_2(1, callback, 0, null);
        builder.f = 2;
        builder.e = false;

        //Set the interval for application to be scheduled in milliseconds
        builder.h = false;
        // Only the last assignments count: h ends up true and g holds the interval.
        builder.g = intervalMillis;
        builder.h = true;
        builder.g = intervalMillis;
        //Set the minimum time from which the job should start in milliseconds
        builder.i = intervalMillis;

        // If b is still 0, an interval under one minute picks 1 and anything longer picks 3; the
        // 300000 ms default gives 3.
        if (builder.b == 0) {
            builder.b = intervalMillis < 60000L ? 1 : 3;
        }

        a_2 request = new a_2(builder, null);

        c_2 smartScheduler = c_2.b(this);
        int jobId = request.a;
        // A request without a positive id, or with c_4 null, is neither scheduled nor recorded.
        if (jobId > 0 && request.c_4 != null) {
            smartScheduler.i(jobId);
            // The case value picks the path: 1 posts on an in-process Handler, 2 builds a GCM
            // OneoffTask or PeriodicTask when d_2.a is false and otherwise uses smartScheduler.a,
            // and 3 always uses smartScheduler.a.
            switch (request.b) {
                case 1:
                    // The Runnable for this id is replaced on each call and stored in d_4, so the
                    // same object is the one posted below.
                    smartScheduler.h(jobId);
                    smartScheduler.d_4.put(jobId, new b_2(smartScheduler, request, jobId));
                    // Double-checked under the class lock so only one Handler is made per id.
                    // onStartCommand runs on the main thread, which already has a Looper, so
                    // prepare is skipped there and the Handler posts to the main thread.
                    if (smartScheduler.c_4.get(jobId) == null) {
                        synchronized (c_2.class) {
                            if (smartScheduler.c_4.get(jobId) == null) {
                                if (Looper.myLooper() == null) {
                                    Looper.prepare();
                                }
                                Handler handler = new Handler(Looper.myLooper());
                                smartScheduler.c_4.put(jobId, handler);
                            }
                        }
                    }
                    long millisToExecution = request.g ? request.i : request.h;
                    smartScheduler.c_4.get(jobId).postDelayed(smartScheduler.d_4.get(jobId), millisToExecution);
                    break;
                case 2:
                    if (!d_2.a(smartScheduler.a)) {
                        try {
                            if (smartScheduler.b != null) {
                                a_2 jobRequest = smartScheduler.b.get(request.a);
                                // If an earlier recorded request has this id but a different d
                                // string (compared ignoring case), it goes to j before the new
                                // task is built.
                                if (jobRequest != null && !jobRequest.d.equalsIgnoreCase(request.d)) {
                                    smartScheduler.j(jobRequest.d);
                                }
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("io.hypertrack.android_scheduler:PeriodicTaskJobID", request.a);
                            Task task = null;
                            if (request.g) {
                                PeriodicTask.Builder periodicBuilder = new PeriodicTask.Builder();
                                periodicBuilder.h = bundle;
                                periodicBuilder.b = SmartSchedulerPeriodicTaskService.class.getName();
                                // Millisecond values become whole seconds, for example 300000
                                // becomes 300, and any remainder is dropped.
                                periodicBuilder.i = request.h / 1000L;
                                periodicBuilder.a = request.f;
                                periodicBuilder.f = request.e;
                                periodicBuilder.e = true;
                                periodicBuilder.c_4 = request.d;
                                periodicBuilder.d = true;
                                if (request.j != null) {
                                    periodicBuilder.j = request.j / 1000L;
                                }
                                periodicBuilder.a();
                                task = new PeriodicTask(periodicBuilder, null);
                            } else {
                                OneoffTask.Builder oneoffBuilder = new OneoffTask.Builder();
                                oneoffBuilder.h = bundle;
                                oneoffBuilder.b = SmartSchedulerPeriodicTaskService.class.getName();
                                oneoffBuilder.c_4 = request.d;
                                oneoffBuilder.i = 0L;
                                oneoffBuilder.j = request.h / 1000L;
                                oneoffBuilder.a = request.f;
                                oneoffBuilder.f = request.e;
                                oneoffBuilder.e = true;
                                oneoffBuilder.d = true;
                                oneoffBuilder.a();
                                task = new OneoffTask(oneoffBuilder, null);
                            }
                            // Any exception while building or handing over the task is logged and
                            // marks the request unsuccessful, so it is not recorded.
                            c.c.a.b.f.a_2.b(smartScheduler.a).c(task);
                        } catch (Exception e) {
                            Log.e("c", "Exception occurred while addPeriodicTaskJob: " + e);
                            successful = false;
                        }
                    } else {
                        successful = smartScheduler.a(request);
                    }
                    break;
                case 3:
                    successful = smartScheduler.a(request);
                    break;
                default:
                    Log.e("c", "Error occurred while addJob: JobType is INVALID");
                    successful = false;
                    break;
            }

            // Only successful requests are kept in b by id, and that map is what the GCM path
            // checks on a later call.
            if (successful) {
                smartScheduler.b.put(request.a, request);
            }
        }
        return Service.START_NOT_STICKY;
    }

}
