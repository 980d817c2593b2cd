/* Stand-in for the smart-scheduler library: receives a job's alarm and runs the job's callback. */
package io.hypertrack.smart_scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import d.a.a.a_2;
import d.a.a.c_2;

public class SmartSchedulerAlarmReceiver extends BroadcastReceiver {
    public static final String EXTRA_JOB_ID = "io.hypertrack.android_scheduler:AlarmJobID";

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra(EXTRA_JOB_ID, -1);
        c_2 scheduler = c_2.b(context);
        a_2 job = scheduler.b.get(id);
        if (job == null || job.c_4 == null) {
            // Nothing left to run for this alarm (job removed or process restarted): drop it.
            if (id > 0) scheduler.e(id);
            return;
        }
        if (!job.g) {
            scheduler.b.remove(id);
        }
        job.c_4.a(scheduler.a, job);
    }
}
