/* Stand-in for the smart-scheduler library: the scheduler singleton holding the jobs, their
 * handlers and runnables by id; alarm jobs go through AlarmManager to SmartSchedulerAlarmReceiver. */
package d.a.a;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import io.hypertrack.smart_scheduler.SmartSchedulerAlarmReceiver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class c_2 {
    /** Called when a job runs, with the scheduler's context and the job. */
    public interface a_2 {
        void a(Context context, d.a.a.a_2 job);
    }

    public static c_2 k;

    public final Context a;
    public final Map<Integer, d.a.a.a_2> b = new ConcurrentHashMap<>();
    public final Map<Integer, Handler> c_4 = new ConcurrentHashMap<>();
    public final Map<Integer, b_2> d_4 = new ConcurrentHashMap<>();

    public c_2(Context context) {
        a = context;
    }

    /** The singleton; a new application context (a new process, or a new test) starts afresh. */
    public static synchronized c_2 b(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (k == null || k.a != app) {
            k = new c_2(app);
        }
        return k;
    }

    /** Schedules an alarm job; periodic jobs repeat at their interval. */
    public boolean a(d.a.a.a_2 job) {
        try {
            AlarmManager am = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
            if (am == null) {
                return false;
            }
            PendingIntent pi = f(job.a);
            long at = SystemClock.elapsedRealtime() + Math.max(0L, job.g ? job.i : job.h);
            if (job.g && job.h > 0) {
                am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, job.h, pi);
            } else {
                am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, pi);
            }
            return true;
        } catch (RuntimeException e) {
            Log.e("c", "Exception occurred while addAlarmJob: " + e);
            return false;
        }
    }

    /** Cancels the alarm of the given id, if any. */
    public void e(int id) {
        PendingIntent pi = f(id);
        AlarmManager am = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pi);
        }
        pi.cancel();
    }

    /** The alarm's PendingIntent for the given id (request code = id). */
    public PendingIntent f(int id) {
        Intent intent = new Intent(a, SmartSchedulerAlarmReceiver.class);
        intent.putExtra(SmartSchedulerAlarmReceiver.EXTRA_JOB_ID, id);
        return PendingIntent.getBroadcast(a, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Removes the pending runnable of the given id from its handler. */
    public void h(int id) {
        Handler handler = c_4.get(id);
        b_2 runnable = d_4.remove(id);
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /** Removes a job: its handler callbacks, its alarm, its GCM task and its map entries. */
    public void i(int id) {
        h(id);
        c_4.remove(id);
        d.a.a.a_2 job = b.remove(id);
        if (job != null && job.b == 2) {
            j(job.d);
        }
        e(id);
    }

    /** Cancels the GCM periodic task with the given tag. */
    public void j(String tag) {
        c.c.a.b.f.a_2.b(a).d(tag);
    }
}
