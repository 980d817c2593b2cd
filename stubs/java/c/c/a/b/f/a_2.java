/* Stand-in for Google Play Services GCM network manager: records scheduled tasks by tag. */
package c.c.a.b.f;

import android.content.Context;

import com.google.android.gms.gcm.Task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 {
    public static a_2 k;

    public final Context a;
    public final Map<String, Task> b = new ConcurrentHashMap<>();

    public a_2(Context context) {
        a = context;
    }

    public static synchronized a_2 b(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (k == null || k.a != app) {
            k = new a_2(app);
        }
        return k;
    }

    /** Schedules (records) a task, replacing one with the same tag. */
    public void c(Task task) {
        // Only recorded; GcmNetworkManager would hand the task to Google Play services to run it
        // later.
        b.put(task.c_4, task);
    }

    /** Cancels the task with the given tag. */
    public void d(String tag) {
        if (tag != null) b.remove(tag);
    }
}
