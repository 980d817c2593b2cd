/*
 * Copies tasks and their time ranges one way from a local SQLite database into a remote one on a
 * background thread, showing progress in a dialog. doInBackground reads both task lists and
 * matches each local task to a remote one by exact name. It calls syncRanges for each pair, first
 * inserting the task into the remote database when no name matches. Progress messages are Integer
 * pairs of bar selector and amount, applied on the UI thread by onProgressUpdate. When the loop
 * finishes, result_code and databasePath are set, and onPostExecute dismisses the dialog and
 * passes them to the listener; a cancelled run dismisses the dialog in onCancelled instead.
 */
package app.list;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SyncTask
        extends AsyncTask {

    public SyncListener listener;
    public ProgressDialog dialog;
    public int result_code;
    public boolean cancelled = false;
    public String databasePath = null;

    /**
     * Both progress bars start at zero. The dialog must be non-null, since it is used here and
     * again on finish or cancel.
     */
    public SyncTask(SyncListener syncListener, ProgressDialog progressDialog) {
        listener = syncListener;
        dialog = progressDialog;
        dialog.setProgress(0);
        dialog.setSecondaryProgress(0);
    }

    /**
     * Reads column 0 as the task id and column 1 as the name, in cursor order. It closes the
     * cursor itself, so the caller must not use it afterwards; an empty cursor yields an empty
     * list.
     */
    public final List<Task> readTasks(Cursor cursor) {
        ArrayList<Task> tasks = new ArrayList<Task>();

        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(0);
                String taskname = cursor.getString(1);
                tasks.add(new Task(taskname, id));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return tasks;
    }

    /**
     * Inserts into remote every finished range of the local task whose start and end pair is not
     * already among the finished ranges of the remote task; nothing is deleted or updated in
     * either database.
     */
    public final void syncRanges(SQLiteDatabase local, int local_task_id, SQLiteDatabase remote, int remote_task_id) {
        // Resets the secondary bar so each task pair fills it from zero.
        publishProgress(new Integer[]{1, 0});
        Cursor local_cursor = local.query("ranges", TaskDatabase.RANGE_COLUMNS, "task_id = ?", new String[]{String.valueOf(local_task_id)}, null, null, null);
        Cursor remote_cursor = remote.query("ranges", TaskDatabase.RANGE_COLUMNS, "task_id = ?", new String[]{String.valueOf(remote_task_id)}, null, null, null);
        ArrayList<TimeRange> remote_ranges = new ArrayList<TimeRange>();

        int total_rows = remote_cursor.getCount() + local_cursor.getCount();
        // Splits 100 across all rows of both cursors: 4 remote plus 3 local rows gives 100.0 / 7 =
        // 14.28, truncated to 14, so the bar ends at 98. With no rows neither loop runs, so the
        // increment is never published.
        int increment = (int) (100.0 / total_rows);

        if (remote_cursor.moveToFirst()) {
            do {
                // Checked on every row so a cancel stops the work between rows.
                if (isCancelled()) return;
                publishProgress(new Integer[]{1, increment});
                long start = remote_cursor.getLong(0);
                // Ranges whose end column is null are left out of the comparison list.
                if (!remote_cursor.isNull(1)) {
                    long end = remote_cursor.getLong(1);
                    remote_ranges.add(new TimeRange(start, end));
                }
            } while (remote_cursor.moveToNext());
        }
        remote_cursor.close();
        if (local_cursor.moveToFirst()) {

            ContentValues values = new ContentValues();

            do {
                if (isCancelled()) return;
                publishProgress(new Integer[]{1, increment});
                long start = local_cursor.getLong(0);
                long end = local_cursor.getLong(1);

                // Only local ranges that have an end are copied.
                if (!local_cursor.isNull(1)) {
                    TimeRange local_range = new TimeRange(start, end);
                    // ArrayList.contains compares with TimeRange.equals, so that method decides
                    // which ranges count as already present.
                    if (!remote_ranges.contains(local_range)) {
                        // The one ContentValues object is cleared and refilled for each insert.
                        values.clear();

                        values.put("task_id", remote_task_id);
                        values.put("start", start);
                        values.put("end", end);
                        remote.insert("ranges", null, values);
                    }
                }
            } while (local_cursor.moveToNext());
        }
        local_cursor.close();
    }

    @Override
    public void onCancelled() {
        cancelled = true;
        dialog.dismiss();
    }

    @Override
    public Object doInBackground(Object[] params) {
        // params[0] must be the local database and params[1] the remote one; swapping them would
        // copy in the other direction.
        SQLiteDatabase local = (SQLiteDatabase) params[0];
        SQLiteDatabase remote = (SQLiteDatabase) params[1];

        List<Task> remote_task_list = readTasks(remote.query("tasks", TaskDatabase.TASK_COLUMNS, null, null, null, null, "rowid"));

        List<Task> local_task_list = readTasks(local.query("tasks", TaskDatabase.TASK_COLUMNS, null, null, null, null, "rowid"));

        // Three local tasks give 100.0 / 3 = 33.33, truncated to 33 per task. An empty list means
        // the loop body never runs and the increment is never published.
        int increment = (int) (100.0 / local_task_list.size());
        for (Task task : local_task_list) {
            boolean synched = false;
            publishProgress(new Integer[]{0, increment});
            for (Task remote_task : remote_task_list) {
                if (isCancelled()) return null;

                // Names are compared exactly, case included, and the first remote match wins.
                if (task.name.equals(remote_task.name)) {
                    syncRanges(local, task.taskId, remote, remote_task.taskId);
                    // Removing the match keeps it from pairing with a later local task of the same
                    // name; the break right after stops the for-each before its iterator sees the
                    // changed list.
                    remote_task_list.remove(remote_task);
                    synched = true;
                    break;
                }
            }
            if (!synched && !isCancelled()) {
                // this task doesn't exist add task
                ContentValues task_values = new ContentValues();

                task_values.put("name", task.name);
                // Only the name is set, and the returned rowid becomes the remote task id for the
                // copied ranges.
                long row = remote.insert("tasks", null, task_values);

                syncRanges(local, task.taskId, remote, (int) row);
            }
        }
        // result_code stays 0 and databasePath stays null unless this point is reached.
        result_code = 1000;
        databasePath = remote.getPath();
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        dialog.dismiss();
        // Action 14 carries result_code in the position argument and the remote database path as
        // the text argument.
        listener.onAction(14, result_code, databasePath, null);
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        // Each published value is a two-element array. status[0] picks the target (0 primary bar,
        // 1 secondary bar, 2 maximum), and status[1] is the amount, where 0 resets that bar
        // instead of adding to it.
        Integer[] status = (Integer[]) values;

        switch (status[0]) {
            case 0:
                if (status[1] == 0) dialog.setProgress(0);
                else dialog.incrementProgressBy(status[1]);
                break;
            case 1:
                if (status[1] == 0) dialog.setSecondaryProgress(0);
                else dialog.incrementSecondaryProgressBy(status[1]);
                break;
            case 2:
                dialog.setMax(status[1]);
                break;
        }
    }
}
