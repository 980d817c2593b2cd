/*
 * Starts and stops a repeating bell through one of three mechanisms, chosen by modeFor from the
 * interval in minutes: a SoundService (mode 1), a periodic JobScheduler job (mode 2) or an inexact
 * repeating AlarmManager broadcast to AlarmNewReceiver (mode 3). start rings or vibrates once
 * straight away, then arms the chosen mechanism. stop tears that mechanism down, and
 * isServiceActive asks the same one whether it is armed. The alarm's PendingIntent is built in
 * three places with the same receiver, action and code 1001, which is what lets later calls find
 * it.
 */
package app.mindful;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.valrimex.main.MyApplication;
import com.valrimex.mindful.AlarmNewReceiver;
import com.valrimex.mindful.MyJobService;
import com.valrimex.mindful.SoundService;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MindfulScheduler {

    public WeakReference<Context> contextRef;
    public ContextHandler handler;

    public MindfulScheduler(Context c) {
        contextRef = new WeakReference<>(c);
        handler = new ContextHandler(contextRef.get());
    }

    public void start(int minutes) {
        Context appContext = contextRef.get().getApplicationContext();
        int soundType = MindfulUtils.getBellSetting();
        // Settings below 2 ring a bell sound, and any setting of 2 or more vibrates instead.
        if (soundType < 2) {
            MindfulUtils.playBell(appContext.getApplicationContext(), soundType);
        } else {
            MindfulUtils.vibrate();
        }

        // For example, 30 minutes gives mode 3, the alarm, and 200 minutes gives mode 2, the job.
        switch (modeFor(minutes)) {
            case 1:
                Intent intent = new Intent(contextRef.get(), SoundService.class);
                intent.putExtra("IntervalInMillis", minutes);
                contextRef.get().startService(intent);
                break;

            case 2:
                cancelJobs();
                JobScheduler jobScheduler = (JobScheduler) MyApplication.getAppContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
                ComponentName componentName = new ComponentName(MyApplication.getAppContext(), MyJobService.class);
                // The period is the interval in milliseconds: 200 minutes gives 60 * 200 * 1000 =
                // 12,000,000 ms. A persisted job survives a reboot, which needs the
                // RECEIVE_BOOT_COMPLETED permission.
                JobInfo jobInfo = new JobInfo.Builder(1, componentName)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE) // The bell needs no network
                        .setBackoffCriteria(TimeUnit.MINUTES.toMillis(10), JobInfo.BACKOFF_POLICY_LINEAR) // Linear backoff starting at 10 min
                        .setRequiresCharging(false)
                        .setPersisted(true)
                        .setPeriodic(60 * minutes * 1000)
                        .build();
                // schedule returns RESULT_SUCCESS (1) on success and RESULT_FAILURE (0) on
                // failure, so only a failure is logged.
                int res = jobScheduler.schedule(jobInfo);
                if (res <= 0) Log.e("MindfulFragHelper.cccc", "..job : something goes wrong");
                break;

            case 3:
                // For 30 minutes this is 60 * 1000 * 30 = 1,800,000 ms, used both for the first
                // delay and for the repeat interval.
                long timeInMillis = 60 * 1000 * minutes;
                Context mContext = MyApplication.getAppContext();
                AlarmManager mgr = (AlarmManager) mContext.getSystemService(mContext.ALARM_SERVICE);
                Intent alarmIntent = new Intent(mContext, AlarmNewReceiver.class);
                alarmIntent.setAction("AlarmReceiver.ACTION");
                // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same receiver,
                // action and code before creating this one.
                PendingIntent sender = PendingIntent.getBroadcast(mContext, 1001, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                // ELAPSED_REALTIME_WAKEUP counts from boot, ignores wall-clock
                // changes and wakes the device. The first ring comes one interval from now.
                mgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeInMillis, timeInMillis, sender);
                break;

        }
    }

    /**
     * Call this with the same minutes value that start used; otherwise modeFor may pick another
     * mechanism and leave the armed one running.
     */
    public void stop(int minutes) {
        switch (modeFor(minutes)) {
            case 1:
                contextRef.get().stopService(new Intent(contextRef.get(), SoundService.class));
                break;

            // Mode 2 has no break and falls into mode 3, so either mode cancels the first pending
            // job and the repeating alarm.
            case 2:

            case 3:
                logPendingJobs();
                cancelJobs();
                Context mContext = MyApplication.getAppContext();
                Intent alarmIntent = new Intent(mContext, AlarmNewReceiver.class);
                alarmIntent.setAction("AlarmReceiver.ACTION");
                // Using the same receiver, action and code 1001 gives a PendingIntent that matches
                // the armed alarm, so am.cancel removes the alarm. sender.cancel then drops the
                // PendingIntent itself, so isAlarmPending afterwards reports false.
                PendingIntent sender = PendingIntent.getBroadcast(mContext, 1001, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager am = (AlarmManager) mContext.getSystemService(mContext.ALARM_SERVICE);
                am.cancel(sender);
                sender.cancel();
        }
    }

    public static class ContextHandler extends Handler {
        // Using a weak reference means we won't prevent GC of our Context.
        public WeakReference<Context> contextRef;

        public ContextHandler(Context context) {

            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message m) {
            Context context = contextRef.get();
            if (context == null) {
                // We've been GC'd, bail.
                return;
            }
        }
    }

    public static boolean isAlarmPending() {
        Intent intent = new Intent(MyApplication.getAppContext(), AlarmNewReceiver.class);
        intent.setAction("AlarmReceiver.ACTION");
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when no match exists, so
        // a non-null result means the alarm's PendingIntent is still live.
        return PendingIntent.getBroadcast(MyApplication.getAppContext(), 1001, intent, PendingIntent.FLAG_NO_CREATE) != null;
    }

    public static boolean isServiceActive(int minutes) {
        return switch (modeFor(minutes)) {
            case 1 -> SoundService.soundPlayed;
            case 2 -> MyJobService.isJobScheduled(MyApplication.getAppContext());
            case 3 -> isAlarmPending();
            default -> false;
        };
    }

    public static int modeFor(int minutes) {
        return minutes < 200 ? 3 : 2;
    }

    public void cancelJobs() {
        JobScheduler jobScheduler = (JobScheduler) contextRef.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Only the first job in the pending list is cancelled, and an empty list leaves everything
        // as it is.
        List<JobInfo> allPendingJobs = jobScheduler.getAllPendingJobs();
        if (allPendingJobs.size() > 0)
            jobScheduler.cancel(allPendingJobs.get(0).getId());


    }

    public void logPendingJobs() {
        JobScheduler jobScheduler = (JobScheduler) contextRef.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> allPendingJobs = jobScheduler.getAllPendingJobs();
        StringBuilder sb = new StringBuilder();
        for (JobInfo jobInfo : allPendingJobs) {
            sb.append(jobInfo.getId());
            sb.append(" | ");
        }

    }

}
