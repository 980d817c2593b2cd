/*
 * Exercises the main screens: the splash animation and hand-off to MainActivity, the four tabs,
 * and the push service the activity starts. It also covers the view-mode menu with its custom date
 * range, the copy of tasks into the database file and the update snackbar. setUp points the
 * statics at this test's application through Host.app. tearDown puts the two static fields of e_2
 * that the update test changes back to 1 and 0. Most tests build MainActivity through main, which
 * runs the looper 100 ms so posted startup work is done before assertions.
 */
package com.valrimex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.list.TaskDatabase;
import app.list.TrackerFragment;

import com.github.jorgecastillo.FillableLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MyApplication app;

    @Before
    public void setUp() {
        app = Host.app();
    }

    @After
    public void tearDown() {
        c.c.a.d.a.a.e_2.availability = 1;
        c.c.a.d.a.a.e_2.installStatus = 0;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        return activity;
    }

    @Test
    public void splashAnimatesThenOpensMainAndFinishes() {
        // Under the host, animators run their frames at once, moving the clock on with them.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.INVISIBLE, splash.fillableLoader.getVisibility());
        // After 200 ms the loader is shown and, because animators finish at once, already FILLED
        // while the text is still hidden.
        idle(200);
        assertEquals(View.VISIBLE, splash.fillableLoader.getVisibility());
        assertEquals(FillableLoader.FILLED, splash.fillableLoader.state);
        assertEquals(View.INVISIBLE, splash.splashText.getVisibility());
        // Another 3 s reaches the point where the text is shown, the main activity is started and
        // the splash is finishing.
        idle(3000);
        assertNotNull(splash.fillableLoader.getAnimation());
        assertEquals(View.VISIBLE, splash.splashText.getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void fourTabsOpenTheirScreensAndPushNotificationsStart() {
        MainActivity activity = main();
        // The started service is read before any tab is touched, so it shows the push service
        // starts with the activity itself.
        assertEquals(com.valrimex.mqtt.MqttService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        List<String> titles = new ArrayList<>();
        // One view id per tab position checks that selecting tab i put page i on screen with its
        // own layout.
        int[] views = {R.id.recycler_view, R.id.mindfulBtn, R.id.recycler_view_video, R.id.info_rv};
        for (int i = 0; i < activity.tabs.getTabCount(); i++) {
            titles.add(activity.tabs.getTabAt(i).getText().toString());
            activity.tabs.getTabAt(i).select();
            idle(500);
            // Selecting a tab must move the pager to the same index.
            assertEquals(i, activity.viewPager.getCurrentItem());
            assertNotNull(activity.pagerAdapter.getItem(i).getView().findViewById(views[i]));
        }
        assertEquals(List.of("Tracker", "Bell", "Lectures", "Info"), titles);
    }

    @Test
    public void viewItemChoosesModesAndCustomRange() {
        MainActivity activity = main();
        TrackerFragment tracker = (TrackerFragment) activity.pagerAdapter.getItem(0);
        shadowOf(activity).clickMenuItem(R.id.action_view_mode);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // The chooser has five items. Item 3 is stored under view_mode and leaves rangeStart at
        // -1.
        assertEquals(5, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(3);
        idle(100);
        assertEquals(3, tracker.viewMode);
        assertEquals(3, activity.prefs.getInt("view_mode", -1));
        assertEquals(-1, tracker.taskStore.rangeStart);

        shadowOf(activity).clickMenuItem(R.id.action_view_mode);
        // Item 4 opens two date pickers in turn, first for the start date and then for the end
        // date.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
        idle(100);
        // Picking 9 and 11 January 2020 gives a range from the start of the 9th to one millisecond
        // before the 12th, so all of the 11th is inside.
        for (int day : new int[]{9, 11}) {
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(2020, Calendar.JANUARY, day);
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            idle(100);
        }
        assertEquals(4, tracker.viewMode);
        assertEquals(new GregorianCalendar(2020, Calendar.JANUARY, 9).getTimeInMillis(), tracker.taskStore.rangeStart);
        assertEquals(new GregorianCalendar(2020, Calendar.JANUARY, 12).getTimeInMillis() - 1, tracker.taskStore.rangeEnd);
        // The range end is also saved in the preferences under end_date.
        assertEquals(tracker.taskStore.rangeEnd, activity.prefs.getLong("end_date", 0));
    }

    @Test
    public void syncItemCopiesTasksIntoTheDatabaseFile() throws Exception {
        SQLiteDatabase local = new TaskDatabase(app).getWritableDatabase();
        // One range for task id 1 with start 100 and end 200; task 1 is the first seeded task, as
        // the join below expects.
        local.execSQL("insert into ranges values (1, 100, 200)");
        TrackerFragment.DB_FILE.getParentFile().mkdirs();
        // Deleting the target file means whatever it holds after the sync came only from this
        // copy.
        TrackerFragment.DB_FILE.delete();
        MainActivity activity = main();
        shadowOf(activity).clickMenuItem(R.id.action_sync);
        // Waits for the toast that reports the copy before the file is opened.
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Tasks synced to " + TrackerFragment.DB_PATH, ShadowToast.getTextOfLatestToast());
        SQLiteDatabase remote = SQLiteDatabase.openDatabase(TrackerFragment.DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = remote.rawQuery("select t.name, r.start, r.end from ranges r join tasks t on t._id = r.task_id", null)) {
            assertTrue(c.moveToFirst());
            // The joined row must pair the first seeded task name with start 100 and end 200, and
            // be the only range.
            assertEquals("念佛 100 200", c.getString(0) + " " + c.getLong(1) + " " + c.getLong(2));
            assertEquals(1, c.getCount());
        }
        // All three seeded tasks are copied, not only the one with a range.
        assertEquals(3, remote.rawQuery("select * from tasks", null).getCount());
        remote.close();
    }

    private static View restartAction(MainActivity activity) {
        // Returns null when no snackbar action is on screen.
        return activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
    }

    @Test
    public void updateCheckOffersNothingByDefaultAndRestartsADownloadedUpdate() {
        MainActivity activity = main();
        assertNull(restartAction(activity));
        // By default no update flow is started for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // With installStatus 11 a newly built MainActivity shows a RESTART snackbar, and clicking
        // it must leave completeUpdateCalls at 1 on appUpdateManager.
        c.c.a.d.a.a.e_2.installStatus = 11;
        activity = main();
        View restart = restartAction(activity);
        assertEquals("RESTART", ((TextView) restart).getText().toString());
        restart.performClick();
        assertEquals(1, ((c.c.a.d.a.a.d_2) activity.appUpdateManager).completeUpdateCalls);
    }
}
