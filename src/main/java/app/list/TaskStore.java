/*
 * Loads tracked tasks from TaskDatabase and totals their stored time ranges over a chosen window,
 * and writes new ranges and renamed tasks back. setRange fixes the window and calls loadTasks.
 * loadTasks rebuilds the shared tasks list from the tasks table, then adds each overlapping closed
 * range's clipped length to its task's collapsedTime. saveTask and update only write; they do not
 * reload.
 */
package app.list;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

/**
 * The tasks of TaskDatabase with the time each spent inside the range rangeStart..rangeEnd
 * (-1 and -1 mean all time). tasks is refilled in place, because TaskAdapter keeps the list itself.
 */
public class TaskStore {
    public ArrayList<Task> tasks = new ArrayList<>();
    public TaskDatabase database;
    public long rangeStart = -1;
    public long rangeEnd = -1;

    public TaskStore(Context context) {
        database = new TaskDatabase(context);
    }

    public ArrayList<Task> getTasks() {
        return tasks;
    }

    /**
     * Reads the tasks whose name contains filter, each with the closed ranges that fall inside the
     * range, clipped to it. A task that runs keeps running.
     */
    public void loadTasks(String filter, boolean sort) {
        // Indexes the previous Task objects by id, so a task that was running can keep its start
        // after the reload.
        HashMap<Integer, Task> byId = new HashMap<>();
        for (Task task : tasks) {
            byId.put(task.taskId, task);
        }
        tasks.clear();
        SQLiteDatabase db = database.getReadableDatabase();
        // Columns are read by position: 0 is the id and 1 the name. An empty filter gives the
        // pattern %% and matches every name.
        Cursor c = db.query(TaskDatabase.TSK_TABLE, TaskDatabase.TASK_COLUMNS,
                TaskDatabase.TSK_NAME + " LIKE ?", new String[]{"%" + filter + "%"}, null, null, null);
        while (c.moveToNext()) {
            Task task = new Task(c.getString(1), c.getInt(0));
            Task old = byId.get(task.taskId);
            if (old != null && old.isRunning()) {
                // Only startTime is carried over. collapsedTime starts again at 0 and is rebuilt
                // from the stored ranges below, so nothing is counted twice.
                task.startTime = old.startTime;
            }
            tasks.add(task);
        }
        c.close();
        // Re-indexes by id, now pointing at the new Task objects, which must receive the range
        // totals.
        byId.clear();
        for (Task task : tasks) {
            byId.put(task.taskId, task);
        }
        // -1 means an open side, so it becomes the widest long and every range passes that bound.
        long low = rangeStart == -1 ? Long.MIN_VALUE : rangeStart;
        long high = rangeEnd == -1 ? Long.MAX_VALUE : rangeEnd;
        // Keeps only closed ranges that overlap the window: they start before its end and end
        // after its start. A range ending exactly at low is left out.
        c = db.query(TaskDatabase.TRK_TABLE,
                new String[]{TaskDatabase.TRK_TASK_ID, TaskDatabase.TRK_START, TaskDatabase.TRK_END},
                TaskDatabase.TRK_END + " IS NOT NULL AND " + TaskDatabase.TRK_START + " < ? AND "
                        + TaskDatabase.TRK_END + " > ?",
                new String[]{String.valueOf(high), String.valueOf(low)}, null, null, null);
        while (c.moveToNext()) {
            Task task = byId.get(c.getInt(0));
            if (task != null) {
                // Clips each range to the window: a range 1000..5000 with low 3000 and high 10000
                // adds 5000 - 3000 = 2000. Ranges of tasks the filter dropped find no task and are
                // skipped.
                task.collapsedTime += Math.min(c.getLong(2), high) - Math.max(c.getLong(1), low);
            }
        }
        c.close();
        if (sort) {
            Collections.sort(tasks);
        }
    }

    /**
     * Widens the range to whole days, from 00:00:00.000 of start's day to 23:59:59.999 of end's,
     * and reloads the tasks.
     */
    public void setRange(Calendar start, Calendar end) {
        Calendar from = (Calendar) start.clone();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        Calendar to = (Calendar) end.clone();
        to.set(Calendar.HOUR_OF_DAY, 23);
        to.set(Calendar.MINUTE, 59);
        to.set(Calendar.SECOND, 59);
        to.set(Calendar.MILLISECOND, 999);
        rangeStart = from.getTimeInMillis();
        rangeEnd = to.getTimeInMillis();
        loadTasks("", true);
    }

    /**
     * Stores the task's last run, from its start to its end, as one range row.
     */
    public void saveTask(Task task) {
        ContentValues values = new ContentValues();
        values.put(TaskDatabase.TRK_TASK_ID, task.taskId);
        values.put(TaskDatabase.TRK_START, task.startTime);
        values.put(TaskDatabase.TRK_END, task.endTime);
        database.getWritableDatabase().insert(TaskDatabase.TRK_TABLE, null, values);
    }

    /**
     * Writes only the name, matched by taskId; a task with no row changes nothing.
     */
    public void update(Task task) {
        ContentValues values = new ContentValues();
        values.put(TaskDatabase.TSK_NAME, task.name);
        database.getWritableDatabase().update(TaskDatabase.TSK_TABLE, values,
                TaskDatabase.TSK_ID + " = ?", new String[]{String.valueOf(task.taskId)});
    }
}
