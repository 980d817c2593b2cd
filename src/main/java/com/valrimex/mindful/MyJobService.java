package com.valrimex.mindful;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import app.mindful.MindfulUtils;

/**
 * A job that waits WORK_DURATION_KEY milliseconds, then rings or vibrates and finishes without
 * rescheduling.
 */
public class MyJobService extends JobService {

    // Id for our jobs.
    public static int jobId = 1;
    public static final String TAG = MyJobService.class.getSimpleName();

    // Our handler to receive messages from the service communicating the JobParameters object.
    public Messenger mActivityMessenger;

    // Our count for the number of onStartJob() calls the service has executed.
    public static int workCount;

    // Runs the delayed work of onStartJob; onStopJob removes what is still pending.
    public Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The messenger arrives only through startService. If the service is started only by the
        // scheduler, it stays null and client messages are dropped.
        mActivityMessenger = intent.getParcelableExtra("MESSENGER_INTENT_KEY");
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        // Type 1 marks the start of the job and type 2 its end; the payload is the job id.
        sendMessageToClient(1, params.getJobId());
        // A missing extra reads as 0, so the work then runs on the next turn of the looper.
        long duration = params.getExtras().getLong("WORK_DURATION_KEY");

        // The handler binds to the calling thread's looper. onStartJob runs on the main thread, so
        // the delayed work runs there too.
        handler = new Handler();
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                Context context = getApplicationContext();
                int alarmTone = MindfulUtils.getBellSetting();
                if (alarmTone < 2) {
                    MindfulUtils.playBell(context.getApplicationContext(), alarmTone);
                } else {
                    MindfulUtils.vibrate();
                }

                workCount = (workCount > Integer.MAX_VALUE) ? 0 : workCount + 1;
                sendMessageToClient(2, params.getJobId());
                // False signifies we're done processing work. If the work is incomplete, you would
                // pass in 'true', to reschedule the Job.
                jobFinished(params, false);
            }
        };
        handler.postDelayed(r, duration);

        // Returning true keeps the job running until the delayed runnable calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // A stop by the system drops the pending work, so it neither rings nor finishes the
        // stopped job; it also sends the end message and resets the count.
        handler.removeCallbacksAndMessages(null);
        sendMessageToClient(2, params.getJobId());
        workCount = 0;
        // Mandated by docs to only reschedule if you want the job to continue to execute.
        return false;
    }


    /**
     * Returns whether a job with id 1 is pending.
     */
      public static boolean isJobScheduled(Context context) {
          JobScheduler jobScheduler =
                  (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
          boolean hasBeenScheduled = false ;
          for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
              // Checks the literal id 1, not the jobId field.
              if (jobInfo.getId() == 1) {
                  hasBeenScheduled = true ;
                  break ;
              }
          }
          return hasBeenScheduled ;
      }

    /** Sends a message back through the client messenger, if there is one. */
    public final void sendMessageToClient(int type, Object object) {
        // With no client registered, the message is dropped without an error.
        if (mActivityMessenger == null) {
            return;
        }
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message m = Message.obtain();
        m.what = type;
        m.obj = object;
        try {
            mActivityMessenger.send(m);
        } catch (RemoteException e) {
            Log.e(TAG, "Error passing service object back to activity.");
        }
    }

}
