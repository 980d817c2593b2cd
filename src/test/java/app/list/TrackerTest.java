/*
 * Robolectric tests that host TrackerFragment or open TaskDetail over the seeded task database.
 * They drive the screens through clicks, dialogs, swipes, view modes and pause and resume, and
 * check both the shown texts and the stored rows. Ranges are written straight into the database
 * before a screen opens. Texts are read only after idling the main looper, so pending list updates
 * have run.
 */
package app.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valrimex.main.Host;
import com.valrimex.main.R;
import com.valrimex.tracker.TaskDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    private TrackerFragment fragment;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // Opened first so a test can seed ranges and later check the rows the screen writes.
        db = new TaskDatabase(Host.app()).getWritableDatabase();
    }

    private void open() {
        // Hosting the fragment loads the list, so any ranges must be added before this call.
        fragment = Host.host(new TrackerFragment());
    }

    private void addRange(int taskId, long start, long end) {
        ContentValues values = new ContentValues();
        values.put("task_id", taskId);
        values.put("start", start);
        values.put("end", end);
        db.insert("ranges", null, values);
    }

    private List<String> column(int id) {
        // Running one second of queued main-thread work lets the list rebind before its texts are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return Host.texts(fragment.recyclerView, id);
    }

    private View row(int position) {
        return fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listShowsSeededTasksWithTodaysTime() {
        long now = System.currentTimeMillis();
        addRange(1, now - 3000, now - 1000);
        // This range lies eight days back, outside the default view, so it must not count.
        addRange(1, now - 8 * 86400000L, now - 8 * 86400000L + 60000);
        open();
        // The seeded names appear in sorted order. Only task 1, in row 0, has time: the 2 s range.
        assertEquals(List.of("念佛", "拜佛", "金剛經"), column(R.id.big_image));
        assertEquals(List.of("Time 00:00:02", "Time 00:00:00", "Time 00:00:00"), column(R.id.time_stamp));
    }

    @Test
    public void addDialogAddsAStoredTask() {
        open();
        fragment.addButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.task_edit_name_edit)).setText("Sutra");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new task is appended as the fourth row rather than sorted in, although its name
        // would order before the seeded ones.
        assertEquals("Sutra", column(R.id.big_image).get(3));
        // Exactly one stored row, so the dialog inserts once.
        assertEquals(1, db.rawQuery("select * from tasks where name = 'Sutra'", null).getCount());
    }

    @Test
    public void playStartsTimingAndStopStoresOneRange() {
        open();
        row(0).findViewById(R.id.run_img).performClick();
        Task task = fragment.taskStore.getTasks().get(0);
        assertTrue(task.isRunning());
        assertEquals("Stop", column(R.id.run_name).get(0));
        task.startTime -= 5000; // the clock moves on five seconds
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("Time 00:00:05", column(R.id.time_stamp).get(0));

        row(0).findViewById(R.id.run_name).performClick();
        assertFalse(task.isRunning());
        assertEquals("Start", column(R.id.run_name).get(0));
        assertEquals(1, db.rawQuery("select * from ranges where task_id = 1", null).getCount());

        row(0).findViewById(R.id.run_img).performClick();
        // Starting row 1 while row 0 runs stops row 0 first, which stores a second range for task
        // 1.
        row(1).findViewById(R.id.run_img).performClick();
        assertFalse(task.isRunning());
        assertTrue(fragment.taskStore.getTasks().get(1).isRunning());
        assertEquals(2, db.rawQuery("select * from ranges where task_id = 1", null).getCount());

        // With allowMultiple on, a click on the running row 1 stops only that task and stores its
        // first range.
        fragment.timer.allowMultiple = true;
        row(1).findViewById(R.id.run_img).performClick();
        assertFalse(fragment.taskStore.getTasks().get(1).isRunning());
        assertEquals(1, db.rawQuery("select * from ranges where task_id = 2", null).getCount());
    }

    @Test
    public void longPressRenamesTask() {
        open();
        row(1).findViewById(R.id.big_image).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.task_edit_name_edit);
        assertEquals("拜佛", name.getText().toString());
        // An empty name is accepted and written to the table as is.
        name.setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("", column(R.id.big_image).get(1));
        android.database.Cursor c = db.rawQuery("select name from tasks where _id = 2", null);
        c.moveToFirst();
        assertEquals("", c.getString(0));
    }

    @Test
    public void swipeRightOpensTaskDetail() {
        open();
        View card = row(2);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        // The middle of row 2 in window coordinates; taking off the window offset and adding the
        // row's top puts it in the list's own coordinates.
        float y = at[1] + card.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        RecyclerView list = fragment.recyclerView;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y - at[1] + card.getTop(), 0));
        // Moves right in 20 px steps up to 300 px, which is enough to count as a swipe.
        for (int x = 20; x <= 300; x += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y - at[1] + card.getTop(), 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 300, y - at[1] + card.getTop(), 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent intent = shadowOf(Host.controller.get()).getNextStartedActivity();
        assertEquals(TaskDetail.class.getName(), intent.getComponent().getClassName());
        // Row 2 holds task 3, and the detail opens in view mode 0.
        assertEquals(3, intent.getIntExtra("task_id", -1));
        assertEquals(0, intent.getIntExtra("view_mode", -1));
    }

    @Test
    public void taskDetailListsRangesForEachViewMode() {
        long now = System.currentTimeMillis();
        long week = 7 * 86400000L;
        // One range today, one exactly a week earlier, and a one-hour range on a fixed past day.
        // Task 2's range must never count for task 1.
        addRange(1, now - 3000, now - 1000);
        addRange(1, now - week - 3000, now - week - 1000);
        java.util.Calendar day = new java.util.GregorianCalendar(2020, 0, 10, 10, 0);
        addRange(1, day.getTimeInMillis(), day.getTimeInMillis() + 3600000);
        addRange(2, now - 5000, now - 1000);
        // The custom range spans one day on either side of the fixed day, so view mode 4 sees only
        // the hour.
        Host.app().getSharedPreferences("setting.pref", 0).edit()
                .putLong("start_date", day.getTimeInMillis() - 86400000L)
                .putLong("end_date", day.getTimeInMillis() + 86400000L).commit();
        // For modes 0 to 2 (today, this week, last week) each mode holds one 2 s range. All time
        // holds all three ranges, 1 h 4 s, and the custom range holds the hour alone.
        int[] rows = {4, 4, 4, 8, 4};
        String[] totals = {"00:00:02", "00:00:02", "00:00:02", "01:00:04", "01:00:00"};
        for (int mode = 0; mode < 5; mode++) {
            Intent intent = new Intent(Host.app(), TaskDetail.class).putExtra("task_id", 1).putExtra("view_mode", mode);
            TaskDetail detail = org.robolectric.Robolectric.buildActivity(TaskDetail.class, intent).setup().get();
            assertEquals(rows[mode], detail.adapter.rows.size());
            RecyclerView list = detail.findViewById(R.id.timeRangeList);
            // Measuring and laying out makes the list bind its rows, so their texts can be read.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            assertEquals("View : Today", Host.texts(list, R.id.time_start).get(0));
            List<String> durations = Host.texts(list, R.id.duration);
            // The last duration row holds the total.
            assertEquals(totals[mode], durations.get(durations.size() - 1));
        }
    }

    @Test
    public void taskDetailShowsAnOpenRangeAndReloadsTheSameRows() {
        long now = System.currentTimeMillis();
        addRange(1, now - 5000, now - 4000);
        // An open range has a null end, which addRange cannot write.
        db.execSQL("insert into ranges (task_id, start, end) values (1, ?, null)", new Object[]{now - 2000});
        TaskDetail detail = org.robolectric.Robolectric.buildActivity(TaskDetail.class,
                new Intent(Host.app(), TaskDetail.class).putExtra("task_id", 1)).setup().get();
        // Loading again with the same window must replace the rows, not append to them: the count
        // stays 5.
        detail.adapter.loadTaskRanges(1, now - 86400000L, now + 86400000L);
        RecyclerView list = detail.findViewById(R.id.timeRangeList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals(5, detail.adapter.rows.size());
        assertEquals(AppUtils.formatClockTime(now - 2000), Host.texts(list, R.id.time_start).get(3));
        // The open range shows its start and "..." as its end; the closed 1 s range before it
        // shows 00:00:01.
        assertEquals("...", Host.texts(list, R.id.time_end).get(3));
        assertEquals("00:00:01", Host.texts(list, R.id.duration).get(2));
    }

    @Test
    public void viewModesSetRangeAndTitle() {
        open();
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar start = AppUtils.startOfWeek(now, java.util.Calendar.SUNDAY);
        String[] names = {"Today", "This week", "Last week", "All time"};
        // Expected starts for modes 0 to 3 are today, this week starting Sunday, the week before
        // that, and -1 for all time.
        long[] starts = {AppUtils.startOfDayMillis(now.getTimeInMillis()), start.getTimeInMillis(),
                start.getTimeInMillis() - 7 * 86400000L, -1};
        for (int mode = 0; mode < 4; mode++) {
            fragment.setViewMode(mode);
            assertEquals(starts[mode], fragment.taskStore.rangeStart);
            // The title shows the total time, zero here, and the mode's name.
            assertEquals("Valrimex-00:00:00 (" + names[mode] + ")", Host.controller.get().getTitle().toString());
        }
        // All time leaves rangeEnd at -1, so mode 0 must set it again, to the last millisecond of
        // today.
        assertEquals(-1, fragment.taskStore.rangeEnd);
        fragment.setViewMode(0);
        assertEquals(starts[0] + 86400000L - 1, fragment.taskStore.rangeEnd);

        fragment.prefs.edit().putLong("start_date", starts[1]).putLong("end_date", starts[1] + 86400000L).commit();
        fragment.setViewMode(4);
        assertEquals(starts[1], fragment.taskStore.rangeStart);
        // Mode 4 widens the stored dates to whole days: from the first day's start to the end of
        // the next day, which is two days minus 1 ms.
        assertEquals(starts[1] + 2 * 86400000L - 1, fragment.taskStore.rangeEnd);
        assertTrue(Host.controller.get().getTitle().toString().startsWith("Valrimex-00:00:00 ("));
    }

    @Test
    public void runningTaskSurvivesPauseAndResume() {
        open();
        row(0).findViewById(R.id.run_img).performClick();
        long started = fragment.taskStore.getTasks().get(0).startTime;
        Host.controller.pause();
        // Pausing records that a task was running.
        assertTrue(fragment.timer.preferences.getBoolean("STR_SAVE_RUNNING", false));
        // After this, the start can come back only from what pause stored, not from the Task
        // object.
        fragment.taskStore.getTasks().get(0).startTime = -1; // lost while away
        Host.controller.resume();
        Task task = fragment.taskStore.getTasks().get(0);
        assertTrue(task.isRunning());
        // The start is the same as before the pause, so time counted while away is kept.
        assertEquals(started, task.startTime);
        assertEquals("Stop", column(R.id.run_name).get(0));
    }
}
