/*
 * Tests the mindful bell: the interval slider, the play button that schedules repeats, the alarm
 * receiver, job service, foreground notification and sound service. Each test reads or drives
 * shared state in the setting.pref preferences and AppGlobals.prefs, then checks Robolectric's
 * shadow alarm manager, job scheduler, vibrator and media players. Intervals below 200 minutes use
 * a repeating alarm, while 200 minutes and above use a scheduled job, and several tests check both
 * sides of that boundary. setUp clears BellPlayer.instance so every assertion on the bell's data
 * source sees a player created during that test.
 */
package app.mindful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import app.media.MediaUtils;

import com.valrimex.main.AppGlobals;
import com.valrimex.main.Host;
import com.valrimex.main.MyApplication;
import com.valrimex.main.R;
import com.valrimex.mindful.AlarmNewReceiver;
import com.valrimex.mindful.ForegroundService;
import com.valrimex.mindful.MyJobService;
import com.valrimex.mindful.NotificationActivity;
import com.valrimex.mindful.SoundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MindfulTest {
    private MyApplication app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = Host.app();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        BellPlayer.instance = null;
    }

    /**
     * Builds the data source a raw resource plays from, in the package's android.resource form, to
     * compare with the player's data source.
     */
    private static DataSource raw(int id) {
        return DataSource.toDataSource("android.resource://com.valrimex.main/" + id);
    }

    /**
     * Writes the bell choice the receiver reads: 0 for the bell, 1 for the inverted bell, 2 to
     * vibrate.
     */
    private static void bellSetting(int value) {
        MyApplication.getAppContext().getSharedPreferences("setting.pref", 0).edit().putInt("NEW_MINDFUL_BELL", value).commit();
    }

    private static int background(android.view.View view) {
        // Returns the drawable resource the view's background was built from, used to tell the
        // play icon from the stop icon.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private List<JobInfo> jobs() {
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }

    @Test
    public void sliderSetsIntervalAndIsStoredAndRestored() {
        MindfulFragment fragment = Host.host(new MindfulFragment());
        // Minutes are progress plus 5, so progress 0 gives 5 and 195 gives 200.
        fragment.seekBar.setProgress(0);
        assertEquals(5, fragment.minutes);
        fragment.seekBar.setProgress(195);
        assertEquals(200, fragment.minutes);
        assertEquals(" 200 Mins", fragment.seekBar.infoText.getText().toString());
        // Pausing and stopping the host saves minutes, index 3 for 200 minutes, and IN_MINDFUL
        // false since the bell was never started.
        Host.controller.pause().stop();
        assertEquals(200, AppGlobals.prefs.getInt("MINDFUL_MINS", 0));
        assertEquals(3, AppGlobals.prefs.getInt("MINS_IDX", 0));
        assertFalse(AppGlobals.prefs.getBoolean("IN_MINDFUL", true));
        // A newly hosted fragment restores progress 195 from the saved 200 minutes.
        assertEquals(195, Host.host(new MindfulFragment()).seekBar.seekBar.getProgress());
    }

    @Test
    public void playRingsAndSchedulesByIntervalThenStops() {
        MindfulFragment fragment = Host.host(new MindfulFragment());
        // Progress 25 gives 30 minutes, below 200, so starting schedules a repeating alarm every
        // 30 * 60000 ms aimed at AlarmNewReceiver.
        fragment.seekBar.setProgress(25);
        fragment.playButton.performClick();
        assertEquals(raw(R.raw.bell), shadowOf(BellPlayer.instance.player).getDataSource());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(30 * 60000L, alarm.getIntervalMs());
        assertEquals(AlarmNewReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(R.drawable.mindful_btn_stop, background(fragment.playButton));
        // The second click stops the bell, cancels the alarm and brings back the play icon.
        fragment.playButton.performClick();
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(R.drawable.mindful_btn_play, background(fragment.playButton));

        // At 200 minutes no alarm is set; a job with a 200-minute interval is scheduled instead.
        fragment.seekBar.setProgress(195);
        fragment.playButton.performClick();
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(200 * 60000L, jobs().get(0).getIntervalMillis());
        assertTrue(fragment.isMindfulActive());
        fragment.playButton.performClick();
        assertTrue(jobs().isEmpty());
        assertFalse(fragment.running);
    }

    @Test
    public void alarmRingsChosenBellAndLogsOnlyWithPermission() throws Exception {
        File folder = new File(MediaUtils.externalStoragePath, "Valrimex");
        folder.mkdirs();
        File file = new File(folder, "valrimexTest/test06134");
        // Removes any log from earlier runs, since the receiver appends to it.
        file.delete();
        bellSetting(1);
        // Without storage permission the receiver rings the inverted bell for setting 1 but writes
        // no log.
        new AlarmNewReceiver().onReceive(app, new Intent("AlarmReceiver.ACTION"));
        assertEquals(raw(R.raw.inverted_bell), shadowOf(BellPlayer.instance.player).getDataSource());
        assertFalse(file.exists());

        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        bellSetting(0);
        new AlarmNewReceiver().onReceive(app, new Intent("AlarmReceiver.ACTION"));
        assertEquals(raw(R.raw.bell), shadowOf(BellPlayer.instance.player).getDataSource());
        // After permission, each of the two rings appends one entry, so the log splits into two
        // parts on " / ".
        new AlarmNewReceiver().onReceive(app, new Intent("AlarmReceiver.ACTION"));
        assertEquals(2, Files.readString(file.toPath()).split(" / ").length);

        bellSetting(2);
        new AlarmNewReceiver().onReceive(app, new Intent("AlarmReceiver.ACTION"));
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void jobServiceRingsAfterDelayAndReportsToFragment() {
        MindfulFragment fragment = Host.host(new MindfulFragment());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyJobService.class.getName(), started.getComponent().getClassName());
        // Hosting the fragment starts MyJobService, and its messenger targets the fragment
        // scheduler's handler.
        MyJobService service = Robolectric.buildService(MyJobService.class, started).create().startCommand(0, 1).get();
        assertEquals(new android.os.Messenger(fragment.scheduler.handler), service.mActivityMessenger);
        List<Integer> reports = new java.util.ArrayList<>();
        // Replaces that messenger with one that records message codes, so the job's progress
        // reports can be checked.
        service.mActivityMessenger = new android.os.Messenger(new android.os.Handler(android.os.Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message m) {
                reports.add(m.what);
            }
        });
        android.os.PersistableBundle extras = new android.os.PersistableBundle();
        // A 2000 ms work duration: at 1900 ms only start report 1 has arrived and nothing
        // vibrates; at 2000 ms the bell rings, workCount rises and report 2 follows.
        extras.putLong("WORK_DURATION_KEY", 2000);
        android.app.job.JobParameters params = new android.app.job.JobParameters(
                null, null, 1, extras, null, null, 0, false, false, false, null, null, null);
        bellSetting(2);
        int count = MyJobService.workCount;
        assertTrue(service.onStartJob(params));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1900));
        assertEquals(List.of(1), reports);
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(count + 1, MyJobService.workCount);
        assertEquals(List.of(1, 2), reports);
        assertTrue(shadowOf(service).getIsJobFinished());
        // Stopping right after starting still lets the pending work report 1 and 2 within the next
        // 2000 ms.
        service.onStartJob(params);
        service.onStopJob(params);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
        assertEquals(List.of(1, 2, 1, 2), reports);
    }

    @Test
    public void leavingWithBellOnShowsForegroundNotificationThatToggles() throws Exception {
        MindfulFragment fragment = Host.host(new MindfulFragment());
        fragment.seekBar.setProgress(25);
        fragment.playButton.performClick();
        // Destroying the host while the bell runs starts ForegroundService among other services,
        // so the loop skips until it finds that one.
        Host.controller.pause().stop().destroy();
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(ForegroundService.class.getName()));
        ForegroundService service = Robolectric.buildService(ForegroundService.class, intent).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Mindful bell running (30 Mins.)", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Turn the bell off", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(NotificationActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Each launch of NotificationActivity toggles the bell, first off and then back on, and
        // the activity finishes by itself.
        for (boolean on : new boolean[]{false, true}) {
            NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
            // Polls for up to 2 seconds, 200 waits of 10 ms, because the activity may finish off
            // the main thread.
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) Thread.sleep(10);
            assertTrue(activity.isFinishing());
            assertEquals(on, AppGlobals.prefs.getBoolean("IN_MINDFUL", !on));
            assertEquals(on, alarms.peekNextScheduledAlarm() != null);
        }
    }

    @Test
    public void soundServiceRingsThroughRepeatingJobUntilStopped() {
        // An interval of 0 makes the service fall back to a 10-minute repeating alarm.
        ServiceController<SoundService> controller = Robolectric.buildService(SoundService.class,
                new Intent().putExtra("IntervalInMillis", 0)).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(10 * 60000L, alarm.getIntervalMs());
        SoundService.soundPlayed = false;
        // Firing the alarm plays the bell; destroying the service cancels the alarm and clears
        // soundPlayed.
        alarms.fireAlarm(alarm);
        Host.idle();
        assertTrue(SoundService.soundPlayed);
        assertEquals(raw(R.raw.bell), shadowOf(controller.get().mediaPlayer).getDataSource());
        controller.destroy();
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(SoundService.soundPlayed);
    }

    @Test
    public void modeAndActivityFlipAt200MinutesAndBellChoiceDefaultsToBell() {
        // Mode 3 is used below 200 minutes and mode 2 from 200 up, and isServiceActive only
        // reports the side matching the running interval.
        assertEquals(3, MindfulScheduler.modeFor(199));
        assertEquals(2, MindfulScheduler.modeFor(200));
        new MindfulScheduler(app).start(199);
        assertTrue(MindfulScheduler.isServiceActive(199));
        assertFalse(MindfulScheduler.isServiceActive(200));
        new MindfulScheduler(app).stop(199);
        new MindfulScheduler(app).start(200);
        assertFalse(MindfulScheduler.isServiceActive(199));
        assertTrue(MindfulScheduler.isServiceActive(200));
        assertEquals(0, MindfulUtils.getBellSetting());
        // Setting 7 is not a known choice, so playBell falls back to the plain bell.
        MindfulUtils.playBell(app, 7);
        assertEquals(raw(R.raw.bell), shadowOf(BellPlayer.instance.player).getDataSource());
    }
}
