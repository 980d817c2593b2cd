/*
 * Holds the timer state for tracked tasks and saves which task was running into the setting.pref
 * shared preferences. The constructor creates a Handler on the calling thread's looper and a
 * TickTask bound to this timer. TickTask reads running, callback and handler from here each
 * second. saveRunningTasksState and getRunningTasks both scan the TaskStore's task list for tasks
 * whose isRunning returns true.
 */
package app.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Vibrator;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class TaskTimer {
    public TimerCallback callback;

    public Handler handler;
    public TimerTask tickTask;
    public Vibrator vibrator;
    public Context context;
    public TaskStore store;
    public SharedPreferences preferences;

    public boolean running = false;
    public boolean stopped = false;

    public boolean enabled = true;
    public boolean vibrate = false;
    public boolean allowMultiple = false;

    /**
     * Has no methods; TickTask casts the callback field to TrackerFragment.TimelineHolder, so the
     * object stored must be of that type.
     */
    public interface TimerCallback {
    }

    public TaskTimer(Context context, TaskStore taskStore) {
        this.context = context;
        store = taskStore;

        // new Handler() binds to the looper of the thread running the constructor, so the timer
        // must be built on a thread that has one, such as the main thread.
        if (handler == null) handler = new Handler();
        if (tickTask == null) tickTask = new TickTask(this);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        enabled = true;
        preferences = context.getSharedPreferences("setting.pref", Context.MODE_PRIVATE);
    }

    public void saveRunningTasksState() {
        SharedPreferences.Editor editor = preferences.edit();
        // commit writes synchronously. The flag is saved even when nothing is running, and in that
        // case STR_SAVE_TASK keeps whatever was last stored.
        editor.putBoolean("STR_SAVE_RUNNING", running).commit();
        if (!running) return;

        // Only the first running task in store order is written, as JSON, even when several are
        // running.
        for (Task task : store.tasks) {
            if (task.isRunning()) {
                Gson gson = new Gson();
                StringWriter sw = new StringWriter();
                try {
                    JsonWriter jw = gson.newJsonWriter(sw);
                    gson.toJson(task, Task.class, jw);
                } catch (IOException e) {
                    throw new JsonIOException(e);// should never happen because is going to StringWriter
                }
                editor.putString("STR_SAVE_TASK", sw.toString()).commit();
                break;
            }
        }
    }

    public List<Task> getRunningTasks() {
        ArrayList<Task> runningTasks = new ArrayList<Task>();
        for (Task task : store.tasks) {
            if (task.isRunning()) {
                runningTasks.add(task);
            }
        }
        return runningTasks;
    }
}
