/*
 * Tests the tracker's rules: week bounds for each first day of the week, TimeRange ordering and
 * equality, decimal hour formatting, Task time across runs, and SyncTask merging a local task
 * database into a remote one.
 */
package app.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.valrimex.main.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackerRulesTest {

    @Test
    public void weekBoundsCrossMonthAndYearForEachFirstDay() {
        Calendar thursday = new GregorianCalendar(2026, Calendar.JANUARY, 1, 12, 30);
        int[] firstDays = {Calendar.MONDAY, Calendar.SUNDAY, Calendar.THURSDAY, Calendar.SATURDAY};
        // The expected starts lie three, four, zero and five days back, for weeks starting Monday,
        // Sunday, Thursday and Saturday. Some of them cross into the previous month and year.
        Calendar[] starts = {new GregorianCalendar(2025, Calendar.DECEMBER, 29), new GregorianCalendar(2025, Calendar.DECEMBER, 28),
                new GregorianCalendar(2026, Calendar.JANUARY, 1), new GregorianCalendar(2025, Calendar.DECEMBER, 27)};
        for (int i = 0; i < firstDays.length; i++) {
            assertEquals(starts[i].getTimeInMillis(), AppUtils.startOfWeek(thursday, firstDays[i]).getTimeInMillis());
            // A week ends one millisecond before the next week starts.
            assertEquals(starts[i].getTimeInMillis() + 7 * 86400000L - 1, AppUtils.endOfWeek(thursday, firstDays[i]).getTimeInMillis());
        }
        assertEquals(new GregorianCalendar(2026, Calendar.JANUARY, 1).getTimeInMillis(), AppUtils.startOfDayMillis(thursday.getTimeInMillis()));
    }

    @Test
    public void timeRangesOrderByStartThenClosedBeforeOpen() {
        TimeRange open = new TimeRange(10, -1), early = new TimeRange(10, 20), late = new TimeRange(10, 30), first = new TimeRange(5, 40);
        List<TimeRange> ranges = new ArrayList<>(Arrays.asList(open, late, early, first));
        java.util.Collections.sort(ranges);
        // first leads on its smaller start. Among the start-10 ranges, end 20 comes before end 30,
        // and the open range comes last even though its -1 end is smaller.
        assertEquals(Arrays.asList(first, early, late, open), ranges);
        // compareTo, equals and hashCode agree for two ranges with the same fields.
        assertEquals(0, early.compareTo(new TimeRange(10, 20)));
        assertEquals(new TimeRange(10, 20), early);
        assertEquals(new TimeRange(10, 20).hashCode(), early.hashCode());
        assertNotEquals(late, early);
    }

    @Test
    public void decimalDurationCarriesIntoTheHour() {
        // 5,400,000 ms is 1.5 hours, shown as 01.50.
        assertEquals("01.50", AppUtils.formatDurationRounded(true, null, 5400000L, 0));
        // 59 min 42 s is 0.995 hours. Rounding to two places must carry into the hour and give
        // 01.00.
        assertEquals("01.00", AppUtils.formatDurationRounded(true, null, (59 * 60 + 42) * 1000L, 0));
    }

    @Test
    public void taskTimeAddsUpAcrossRuns() {
        Task task = new Task("walk", 1);
        task.start();
        // Moving the start back 5000 ms makes the run 5 s long without waiting; the 50 ms deltas
        // allow for the clock ticking.
        task.startTime -= 5000;
        task.start(); // already running: keeps its start
        task.stop();
        long first = task.collapsedTime;
        assertEquals(5000, first, 50);
        task.stop(); // adds nothing
        assertEquals(first, task.collapsedTime);
        task.start();
        // collapsedTime is kept across stop and start, so the second run adds 2000 ms on top of
        // the first.
        task.startTime -= 2000;
        assertEquals(first + 2000, task.getElapsedTime(), 50);
        task.stop();
        assertEquals(first + 2000, task.collapsedTime, 50);
    }

    @Test
    public void syncMergesTasksByNameAndSkipsKnownAndOpenRanges() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SQLiteDatabase local = new TaskDatabase(Host.app()).getWritableDatabase();
        File file = new File(activity.getFilesDir(), "remote.db");
        SQLiteDatabase remote = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The remote is built by hand with ids 5 and 7. Id 7's name also exists locally as task 2,
        // while Sutra is added locally as task 4.
        remote.execSQL("create table tasks (_id integer primary key autoincrement, name text not null)");
        remote.execSQL("create table ranges (task_id integer not null, start integer not null, end integer)");
        remote.execSQL("insert into tasks (_id, name) values (5, 'other'), (7, '拜佛')");
        remote.execSQL("insert into ranges values (7, 100, 200)");
        local.execSQL("insert into tasks (name) values ('Sutra')");
        // Task 2 has one range the remote already holds, one new range and one open range; task
        // 4's range belongs to Sutra.
        local.execSQL("insert into ranges values (2, 100, 200), (2, 300, 400), (2, 500, null), (4, 600, 700)");

        SyncTask cancelled = new SyncTask((action, position, p1, p2) -> { }, new ProgressDialog(activity));
        cancelled.cancel(false);
        // A task that was cancelled and is then run directly must leave the remote tasks
        // untouched.
        cancelled.doInBackground(new Object[]{local, remote});
        assertEquals(Arrays.asList("5 other", "7 拜佛"), rows(remote, "select _id || ' ' || name from tasks order by _id"));

        int[] result = new int[1];
        String[] path = new String[1];
        SyncTask sync = new SyncTask((action, position, p1, p2) -> {
            result[0] = position;
            path[0] = p1;
        }, new ProgressDialog(activity));
        // get waits for the background work; idling the main looper then delivers the listener
        // call.
        sync.execute(local, remote).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1000, result[0]);
        assertEquals(file.getPath(), path[0]);
        // Local tasks missing from the remote get new ids after its highest, 7, in local id order.
        // The task whose name remote id 7 already has is matched by name, not copied.
        assertEquals(Arrays.asList("5 other", "7 拜佛", "8 念佛", "9 金剛經", "10 Sutra"),
                rows(remote, "select _id || ' ' || name from tasks order by _id"));
        // Of task 2's ranges only 300-400 is copied, under remote id 7. The known 100-200 is not
        // duplicated, the open range is skipped, and Sutra's range goes to id 10.
        assertEquals(Arrays.asList("7 100-200", "7 300-400", "10 600-700"),
                rows(remote, "select task_id || ' ' || start || '-' || end from ranges order by task_id, start"));
    }

    private static List<String> rows(SQLiteDatabase db, String sql) {
        List<String> out = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }
}
