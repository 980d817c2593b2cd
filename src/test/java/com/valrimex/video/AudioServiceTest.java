/*
 * Drives MediaPlayerService through start commands, actions and broadcasts, using Robolectric's
 * MediaPlayer, where Host.app makes every source report 60 s. setUp seeds series 1 with three
 * videos, saves video 2 as the one to play and starts the service, so each test begins with video
 * 2 playing. The series and video ids live in a preferences file that the service reads on start
 * and on the PlayNewAudio broadcast. The SessionRouting shadows capture the media metadata the
 * service publishes.
 */
package com.valrimex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.media.MediaMetadataCompat;

import app.media.MediaUtils;

import com.valrimex.main.Host;
import com.valrimex.main.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SessionRouting.Session.class, SessionRouting.Controls.class})
public class AudioServiceTest {
    private MyApplication app;
    private ServiceController<MediaPlayerService> controller;
    private MediaPlayerService service;

    @Before
    public void setUp() {
        app = Host.app();
        VideoDbTest.seed(1, "Intro", 3);
        save(2);
        controller = Robolectric.buildService(MediaPlayerService.class).create().startCommand(0, 1);
        service = controller.get();
        idle(100);
    }

    private void save(int videoId) {
        app.getSharedPreferences(" com.valrimex.video.audioInfo", Context.MODE_PRIVATE).edit()
                .putInt("SeriesId", 1).putInt("VideoId", videoId).commit();
    }

    private static void idle(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private DataSource source() {
        return shadowOf(service.mediaPlayer).getDataSource();
    }

    private void action(String name) {
        // Each action goes to the same service instance with startId 2, and the 100 ms idle lets
        // the service handle it.
        controller.withIntent(new Intent(app, MediaPlayerService.class).setAction("com.valrimex.audioplayer." + name)).startCommand(0, 2);
        idle(100);
    }

    private int savedVideoId() {
        return app.getSharedPreferences(" com.valrimex.video.audioInfo", Context.MODE_PRIVATE).getInt("VideoId", -1);
    }

    @Test
    public void playsSavedVideoWithNotificationAndMetadata() {
        assertEquals(2, service.currentVideo.id);
        // Video 2 has no local file, so the remote mp3 is its data source.
        assertEquals(DataSource.toDataSource("https://media.example/video/mp3/a01002.mp3"), source());
        assertTrue(service.mediaPlayer.isPlaying());
        // The notification is posted under id 101 and carries three actions.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
        assertEquals("Intro 2", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(3, n.actions.length);
        assertEquals(List.of("previous", "pause", "next"), List.of(n.actions[0].title.toString(), n.actions[1].title.toString(), n.actions[2].title.toString()));
        assertEquals("Intro 2", SessionRouting.metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
    }

    @Test
    public void nextAndPreviousWrapAndReport() throws Exception {
        // An empty local file for video 3 makes the service play that path instead of the remote
        // one.
        File local = new File(MediaUtils.externalStoragePath, "Valrimex/video/a01003.mp3");
        local.getParentFile().mkdirs();
        local.createNewFile();
        action("ACTION_NEXT");
        assertEquals(3, service.currentVideo.id);
        assertEquals(DataSource.toDataSource(local.getPath()), source());
        assertEquals(3, savedVideoId());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast carries the now-playing video under com.valrimex.videos.active.
        Video reported = sent.get(sent.size() - 1).getParcelableExtra("com.valrimex.videos.active");
        assertEquals(3, reported.id);
        action("ACTION_NEXT");
        // Next from the last of three videos wraps to video 1, and previous from video 1 wraps
        // back to video 3.
        assertEquals(1, service.currentVideo.id);
        action("ACTION_PREVIOUS");
        assertEquals(3, service.currentVideo.id);
        assertEquals(3, savedVideoId());
    }

    @Test
    public void pauseKeepsPositionAndPlayResumesThere() {
        idle(1500);
        action("ACTION_PAUSE");
        assertFalse(service.mediaPlayer.isPlaying());
        int position = service.pausedPosition;
        // After 1.5 s of play the saved position is at least 1500 ms, and resuming must land
        // within 150 ms of it even though another second passed while paused.
        assertTrue(position >= 1500);
        idle(1000);
        action("ACTION_PLAY");
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals(position, service.mediaPlayer.getCurrentPosition(), 150);
    }

    @Test
    public void startWithoutAPlayableVideoStopsItself() {
        // Video id 0 is not in the seeded series, so the service stops itself, and it does the
        // same for video 1 once its source throws IOException.
        save(0);
        assertTrue(shadowOf(Robolectric.buildService(MediaPlayerService.class).create().startCommand(0, 1).get()).isStoppedBySelf());
        save(1);
        org.robolectric.shadows.ShadowMediaPlayer.addException(DataSource.toDataSource("https://media.example/video/mp3/a01001.mp3"), new java.io.IOException("gone"));
        assertTrue(shadowOf(Robolectric.buildService(MediaPlayerService.class).create().startCommand(0, 1).get()).isStoppedBySelf());
    }

    @Test
    public void permanentFocusLossThenPlayOrNextStartsANewPlayer() {
        // After a permanent focus loss, both play and next must leave a player that is playing.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        action("ACTION_PLAY");
        assertTrue(service.mediaPlayer.isPlaying());
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        action("ACTION_NEXT");
        assertEquals(3, service.currentVideo.id);
        assertTrue(service.mediaPlayer.isPlaying());
    }

    @Test
    public void broadcastsSwitchPauseAndStop() {
        // NOTIFICATION_DELETED must pause playback.
        app.sendBroadcast(new Intent("NOTIFICATION_DELETED"));
        idle(100);
        assertFalse(service.mediaPlayer.isPlaying());

        save(1);
        // PlayNewAudio rereads the saved ids and switches to video 1 and its remote source.
        app.sendBroadcast(new Intent("com.valrimex.audioplayer.PlayNewAudio"));
        idle(100);
        assertEquals(1, service.currentVideo.id);
        assertEquals(DataSource.toDataSource("https://media.example/video/mp3/a01001.mp3"), source());

        // Becoming noisy pauses playback and sets isPaused.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle(100);
        assertFalse(service.mediaPlayer.isPlaying());
        assertTrue(service.isPaused);

        action("ACTION_PLAY");
        // With the 60 s media info from Host.app, 61 s of clock runs past the end of the track,
        // after which the service must have stopped itself.
        idle(61000);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
