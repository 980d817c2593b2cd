/*
 * Runs as an Android service that plays the MP3 audio of a stored video playlist, shown to the
 * system through a MediaSessionCompat and a media-style notification. onStartCommand loads the
 * playlist and the 1-based saved video id from AudioInfoStore and requests audio focus. On the
 * first start it also builds the session and begins asynchronous preparation, and onPrepared then
 * starts playback. Notification buttons return as ACTION_* intents that onStartCommand forwards to
 * the session's transport controls, so button presses reach the session callback. That callback,
 * the broadcast receivers and the focus listener all share mediaPlayer, currentIndex,
 * currentVideo, isPaused and pausedPosition.
 */
package com.valrimex.video;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.media.AudioInfoStore;
import app.media.MediaUtils;
import app.media.PlaybackState;

import com.valrimex.main.R;

import java.io.IOException;
import java.util.List;

public class MediaPlayerService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, AudioManager.OnAudioFocusChangeListener {

    public MediaPlayer mediaPlayer;
    public MediaSessionManager mediaSessionManager;
    public MediaSessionCompat mediaSession;
    public MediaControllerCompat.TransportControls transportControls;
    public AudioManager audioManager;
    /**
     * Index into playlist, counted from 0. The stored video id is this value plus 1, so a saved id
     * of 0 gives -1.
     */
    public int currentIndex = -1;
    public List<Video> playlist;
    public Video currentVideo;
    /**
     * While true, onUnbind and onDestroy leave the session, player and notification in place.
     */
    public boolean keepAlive = true;
    /**
     * Set by pauseAndSavePosition and cleared whenever playback starts. Regaining focus resumes
     * playback only while this is false.
     */
    public boolean isPaused = true;
    /**
     * Milliseconds from getCurrentPosition at the last pause, which onPlay seeks back to.
     */
    public int pausedPosition;
    public final IBinder binder = new LocalBinder();

    /**
     * Lets a component in the same process that binds through onBind get this service object
     * directly.
     */
    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    @Override
    public void onCreate() {
        super.onCreate();


        // Becoming noisy fires when audio output is about to move to the speaker, for example when
        // headphones are unplugged. The receiver then pauses playback.
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(becomingNoisyReceiver, intentFilter);

        // This broadcast makes playNewAudioReceiver reload the selection from AudioInfoStore.
        IntentFilter filter = new IntentFilter("com.valrimex.audioplayer.PlayNewAudio");
        registerReceiver(playNewAudioReceiver, filter);

    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            AudioInfoStore store = new AudioInfoStore(getApplicationContext());
            playlist = store.getSavedVideos();
            // stopSelf() only requests the stop, so the method returns at once after it.
            currentIndex = store.getSavedVideoId() - 1;
            // Valid indexes run from 0 to size - 1. For example, with 5 videos a saved id of 5
            // gives index 4 and plays, while a saved id of 6 gives index 5 and stops the service.
            if (currentIndex != -1 && currentIndex < playlist.size()) {
                currentVideo = playlist.get(currentIndex);
            } else {
                stopSelf();
                return START_NOT_STICKY;
            }
        } catch (NullPointerException e) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Request audio focus
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            stopSelf();
        }
        // mediaSessionManager is set only by initMediaSession, so this block runs once per service
        // instance. Later start commands only dispatch their action.
        if (mediaSessionManager == null) {
            try {
                initMediaSession();
                prepareMediaPlayer();
            } catch (RemoteException e) {
                e.printStackTrace();
                stopSelf();
            }
            // The notification is posted as playing right away, before onPrepared has actually
            // started the player.
            updateNotification(PlaybackState.PLAYING);
        }
        // Actions come from the notification buttons built by getActionIntent. Sending them
        // through transportControls lands them in the session callback set in initMediaSession,
        // and matching ignores case.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("com.valrimex.audioplayer.ACTION_PLAY")) {
                transportControls.play();
            } else if (action.equalsIgnoreCase("com.valrimex.audioplayer.ACTION_PAUSE")) {
                transportControls.pause();
            } else if (action.equalsIgnoreCase("com.valrimex.audioplayer.ACTION_NEXT")) {
                transportControls.skipToNext();
            } else if (action.equalsIgnoreCase("com.valrimex.audioplayer.ACTION_PREVIOUS")) {
                transportControls.skipToPrevious();
            } else if (action.equalsIgnoreCase("com.valrimex.audioplayer.ACTION_STOP")) {
                transportControls.stop();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // remove notification option, so don't want to keep mediaplayer nor notification alive
        if (!keepAlive) {
            // Releases the session only when keepAlive is false, together with removing the
            // notification.
            mediaSession.release();
            cancelNotification();
        }
        return super.onUnbind(intent);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // remove notification option, so don't want to keep mediaplayer nor notification alive
        if (!keepAlive) {
            if (mediaPlayer != null) {
                stopPlayer();
                mediaPlayer.release();
            }
            if (audioManager != null) audioManager.abandonAudioFocus(this);
            cancelNotification();
        }
        // Both receivers are unregistered here because onCreate registers both of them.
        unregisterReceiver(becomingNoisyReceiver);
        unregisterReceiver(playNewAudioReceiver);
    }
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // A null player means focus was lost completely earlier and the player was released,
            // so it is rebuilt and onPrepared restarts it. Otherwise the volume returns to full
            // after ducking, and playback resumes unless the user paused.
            case AudioManager.AUDIOFOCUS_GAIN:
                if (mediaPlayer == null) { prepareMediaPlayer(); break; }
                mediaPlayer.setVolume(1.0f, 1.0f);
                if (isPaused) break;
                if (!mediaPlayer.isPlaying()) mediaPlayer.start();
                break;
            // Permanent loss releases the player and sets it to null. The null checks in onPlay
            // and in the GAIN case detect exactly this state.
            case AudioManager.AUDIOFOCUS_LOSS:
                if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // The position is saved for onPlay, and isPaused stays false, so regaining focus
                // resumes playback automatically.
                if (mediaPlayer.isPlaying()) { mediaPlayer.pause(); pausedPosition = mediaPlayer.getCurrentPosition(); }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lowers the volume to 10%, and the GAIN case restores 1.0.
                if (mediaPlayer.isPlaying()) mediaPlayer.setVolume(0.1f, 0.1f);
                break;
        }
    }
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {}
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Reaching the end of the track ends the service instead of moving to the next playlist
        // item.
        stopPlayer();
        cancelNotification();
        stopSelf();
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(this, "MediaPlayer error ! " + what, Toast.LENGTH_SHORT).show();
        // Returning false makes MediaPlayer go on to call onCompletion, which stops the service.
        return false;
    }
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Every playback starts here, because prepareMediaPlayer only prepares asynchronously.
        // This callback clears isPaused and starts the player.
        if (!mediaPlayer.isPlaying()) {
            isPaused = false;
            mediaPlayer.start();
        }
    }
    @Override
    public void onSeekComplete(MediaPlayer mp) {}

    public final void initMediaSession() throws RemoteException {
        // The guard keeps the session and its callback from being created twice.
        if (mediaSessionManager != null) return;
        mediaSessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
        mediaSession = new MediaSessionCompat(getApplicationContext(), "AudioPlayer");
        // Commands sent through transportControls come back to the callback set below on this same
        // session.
        transportControls = mediaSession.getController().getTransportControls();
        mediaSession.setActive(true); // activate the session
        // Indicate you're ready to receive media commands
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // updateMetadata reads currentVideo, which onStartCommand sets before calling this.
        updateMetadata();

        // Attach callback to receive MediaSession updates
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPause() {
                pauseAndSavePosition(MediaPlayerService.this);
                updateNotification(PlaybackState.PAUSED);
            }
            @Override
            public void onPlay() {
                // A null player, left by a permanent focus loss, is rebuilt and plays from the
                // start of the track. Otherwise playback resumes at pausedPosition.
                if (mediaPlayer == null) prepareMediaPlayer();
                else if (!mediaPlayer.isPlaying()) {
                    isPaused = false;
                    mediaPlayer.seekTo(pausedPosition);
                    mediaPlayer.start();
                }
                updateNotification(PlaybackState.PLAYING);
            }
            @Override
            public void onSkipToNext() {
                // Wraps around: with 5 videos, next from index 4 goes to index 0.
                if (currentIndex == playlist.size() - 1) {
                    currentIndex = 0;
                    currentVideo = playlist.get(currentIndex);
                } else {
                    currentVideo = playlist.get(++currentIndex);
                }
                SharedPreferences.Editor editor = getApplicationContext()
                        .getSharedPreferences(" com.valrimex.video.audioInfo", Context.MODE_PRIVATE).edit();
                // Stores the 1-based id under VideoId, so index 2 is saved as 3.
                editor.putInt("VideoId", currentIndex + 1);
                editor.apply();
                stopPlayer();
                if (mediaPlayer != null) mediaPlayer.reset();
                // prepareMediaPlayer resets again before setDataSource, which MediaPlayer accepts
                // only in the idle state.
                prepareMediaPlayer();
                updateMetadata();
                updateNotification(PlaybackState.PLAYING);
                // Tells any listening UI which video is now current.
                sendUpdateBroadcast(MediaPlayerService.this);
            }
            @Override
            public void onSkipToPrevious() {
                // Wraps around: previous from index 0 goes to the last index, size - 1.
                if (currentIndex == 0) {
                    currentIndex = playlist.size() - 1;
                    currentVideo = playlist.get(currentIndex);
                } else {
                    currentVideo = playlist.get(--currentIndex);
                }
                SharedPreferences.Editor editor = getApplicationContext()
                        .getSharedPreferences(" com.valrimex.video.audioInfo", Context.MODE_PRIVATE).edit();
                editor.putInt("VideoId", currentIndex + 1);
                editor.apply();
                stopPlayer();
                // Begin playing the previous track
                if (mediaPlayer != null) mediaPlayer.reset();
                prepareMediaPlayer();
                updateMetadata();
                updateNotification(PlaybackState.PLAYING);
                sendUpdateBroadcast(MediaPlayerService.this);
            }

            @Override
            public void onStop() {
                // Removes the notification and ends the service. onDestroy then releases the
                // player only when keepAlive is false.
                cancelNotificationFor(MediaPlayerService.this);
                stopSelf();
            }
            @Override
            public void onSeekTo(long position) {
            }
        });

    }

    public final void stopPlayer() {
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) mediaPlayer.stop();
    }

    public final void prepareMediaPlayer() {
        // Initialize the MediaPlayer and start preparing the player asynchronously.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // Every listener points back to this service, so preparation, errors and completion are
        // handled by the callbacks above.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);

        //reset() ...setDataSource(..)...prepareAsync() ... onPrepared() ....start()
        mediaPlayer.reset();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            // prefer a local copy, else stream it
            String path = MediaUtils.findLocalVideo(currentVideo.mp3);
            // A null result from findLocalVideo falls back to streaming the mp3 file name from the
            // remote prefix.
            if (path == null) {
                final String prefixUrl = "https://media.example/video/mp3/";
                path = prefixUrl + currentVideo.mp3;
            }
            mediaPlayer.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
            // A bad source ends the service before prepareAsync is reached.
            stopSelf();
            return;
        }
        mediaPlayer.prepareAsync(); // buffer async in background thread (onBufferingUpdate)
    }

    public static void pauseAndSavePosition (MediaPlayerService service) {
        // Only a playing player is paused. When the player is null or already paused, isPaused and
        // pausedPosition stay unchanged.
        if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
            service.isPaused = true;
            service.mediaPlayer.pause();
            service.pausedPosition = service.mediaPlayer.getCurrentPosition();
        }
    }

    /**
     * Receivers read the new track from the "com.valrimex.videos.active" extra.
     */
    public static void sendUpdateBroadcast(MediaPlayerService service) {
        // putParcelable requires Video to implement Parcelable, because the whole object travels
        // in the broadcast.
        Intent update = new Intent("com.valrimex.videos.updateUI");
        Bundle bundle = new Bundle();
        // Puts the new Video object in the extras
        bundle.putParcelable("com.valrimex.videos.active", service.currentVideo);
        update.putExtras(bundle);
        service.sendBroadcast(update);
    }

    public static void cancelNotificationFor(MediaPlayerService service) {
        service.cancelNotification();
    }

    public final void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 101 is the same id that updateNotification passes to notify.
        notificationManager.cancel(101);
    }

    public final void updateNotification(PlaybackState state) {
        int icon;
        PendingIntent intent = null;
        // The middle button shows pause while playing and play while paused, and its intent sends
        // the opposite action: ACTION_PAUSE (1) while playing, ACTION_PLAY (0) while paused. Any
        // other state gets the pause icon with a null intent.
        if (state == PlaybackState.PLAYING) {
            icon = R.drawable.ic_pause_black_24dp;
            intent = getActionIntent(1);
        } else if (state == PlaybackState.PAUSED) {
            icon = R.drawable.ic_play_arrow_black_24dp;
            intent = getActionIntent(0);
        } else {
            icon  = R.drawable.ic_pause_black_24dp;
        }
        // Runs a database query on the calling thread, which allowMainThreadQueries in AppDatabase
        // permits.
        String seriesName = AppDatabase.getDatabase(this).seriesDao().getNameById(currentVideo.seriesId);
        // listen for the notification being swiped away
        IntentFilter intentFilter = new IntentFilter("NOTIFICATION_DELETED");
        // Registered here, and the receiver unregisters itself when the notification is deleted.
        registerReceiver(notificationDeleteReceiver, intentFilter);
        // Create a new Notification
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "valrimex_channel_01");
        notificationBuilder.setShowWhen(false); // false to remove time on notification
        androidx.media.app.NotificationCompat.MediaStyle mStyle = new androidx.media.app.NotificationCompat.MediaStyle();
        mStyle.setMediaSession(mediaSession.getSessionToken()); // Attach our MediaSession token
        // Indexes 0, 1 and 2 refer to the previous, play/pause and next actions, in the order they
        // are added below.
        mStyle.setShowActionsInCompactView(0, 1, 2); // Show our playback controls in the compact notification
        notificationBuilder.setStyle(mStyle);
        notificationBuilder.setColor(getResources().getColor(R.color.colorPrimaryDark));
        Bitmap notifyIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notify);
        // scale the large icon down to the notification's maximum size on older platforms
        if (notifyIcon != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            Resources resources = notificationBuilder.mContext.getResources();
            int maxWidth = resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_width);
            int maxHeight = resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_height);
            if (notifyIcon.getWidth() > maxWidth || notifyIcon.getHeight() > maxHeight) {
                // Example: with a 64 by 64 limit and a 128 by 96 bitmap, scale is min(0.5, 0.667)
                // = 0.5, giving 64 by 48. Math.max(1, …) avoids dividing by zero when a dimension
                // is 0.
                double scale = Math.min((double) maxWidth / Math.max(1, notifyIcon.getWidth()),
                        (double) maxHeight / Math.max(1, notifyIcon.getHeight()));
                notifyIcon = Bitmap.createScaledBitmap(notifyIcon, (int) Math.ceil(notifyIcon.getWidth() * scale),
                        (int) Math.ceil(notifyIcon.getHeight() * scale), true);
            }
        }
        notificationBuilder.setLargeIcon(notifyIcon); // large icon on notification
        notificationBuilder.setSmallIcon(R.drawable.ic_notify); // small icon
        notificationBuilder.setContentTitle(currentVideo.getName()); // content title
        notificationBuilder.setContentText(seriesName); // content text
        notificationBuilder.setContentInfo(currentVideo.getTeacher()); // content info
        // Add playback actions
        notificationBuilder.addAction(R.drawable.ic_skip_previous_black_24dp, "previous", getActionIntent(3));
        // Request codes 3, 0 or 1, and 2 keep the three button PendingIntents distinct.
        notificationBuilder.addAction(icon, "pause", intent);
        notificationBuilder.addAction(R.drawable.ic_skip_next_black_24dp, "next", getActionIntent(2));

        Intent intentBroadCast = new Intent("NOTIFICATION_DELETED");
        // Swiping the notification away sends NOTIFICATION_DELETED, which
        // notificationDeleteReceiver handles by stopping the player.
        PendingIntent broadcastIntent = PendingIntent.getBroadcast(this, 0, intentBroadCast, 0);
        notificationBuilder.setDeleteIntent(broadcastIntent);

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance posts the notification without sound. Creating the channel on every
            // update keeps an existing channel with this id instead of adding a second one.
            int importance = NotificationManager.IMPORTANCE_LOW; // no sound
            NotificationChannel mChannel = new NotificationChannel("valrimex_channel_01", "channel_name", importance);
            mChannel.enableVibration(false);
            mChannel.setLightColor(Color.GREEN);
            notificationManager.createNotificationChannel(mChannel);
        }
        // The same id 101 is used every time, so each call replaces the previous notification.
        notificationManager.notify(101, notificationBuilder.build());
    }

    public final void updateMetadata() {
        // Uses the same series-name query as updateNotification, so it also runs on the calling
        // thread.
        String seriesName = AppDatabase.getDatabase(this).seriesDao().getNameById(currentVideo.seriesId);

        Bitmap albumArt = BitmapFactory.decodeResource(getResources(), R.drawable.shape_circle);
        // Update the current metadata
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
        metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt);
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentVideo.getName());
        // Album text combines the series name and the video id, for example a series name followed
        // by ' / 7'.
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, seriesName + " / " + currentVideo.id);
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentVideo.getName());
        mediaSession.setMetadata(metadataBuilder.build());
    }

    public BroadcastReceiver playNewAudioReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Get the new media index form SharedPreferences
            AudioInfoStore store = new AudioInfoStore(getApplicationContext());
            int savedSeriesId = store.getSavedSeriesId();
            // The playlist is reloaded only when the saved series differs from the current video's
            // series. Within the same series the cached list is reused.
            if (savedSeriesId != currentVideo.seriesId) {
                playlist = store.getSavedVideos();
            }
            currentIndex = store.getSavedVideoId() - 1;
            // Same 1-based rule as onStartCommand: a saved id of 0, or one beyond the list size,
            // is invalid.
            if (currentIndex == -1 || currentIndex >= playlist.size()) {
                stopSelf();
            } else {
                currentVideo = playlist.get(currentIndex);
            }
            stopPlayer();
            if (mediaPlayer != null) mediaPlayer.reset();
            // Begin playing the new track
            prepareMediaPlayer();
            updateMetadata();
            updateNotification(PlaybackState.PLAYING);
        }
    };

    public final BroadcastReceiver notificationDeleteReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            // Stops the player but does not release it. Unregistering means this runs once per
            // registration.
            stopPlayerFor(MediaPlayerService.this);
            context.unregisterReceiver(this);
        }
    };

    public static void stopPlayerFor(MediaPlayerService service) {
        service.stopPlayer();
    }

    public BroadcastReceiver becomingNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pauses only if the player is playing, and keeps the position for onPlay.
            pauseAndSavePosition(MediaPlayerService.this); //pause the media player
            updateNotification(PlaybackState.PAUSED);
        }
    };

    /**
     * actionNumber picks the action and also serves as the request code, so each action gets its own
     * PendingIntent. Values outside 0 to 3 give null, and no intent carries ACTION_STOP.
     */
    public final PendingIntent getActionIntent(int actionNumber) {
        String action = null;
        PendingIntent pendingIntent = null;
        Intent playbackAction = new Intent(this, MediaPlayerService.class);
        switch (actionNumber) {
            case 0:
                action = "com.valrimex.audioplayer.ACTION_PLAY";
                break;
            case 1:
                action = "com.valrimex.audioplayer.ACTION_PAUSE";
                break;
            case 2:
                action = "com.valrimex.audioplayer.ACTION_NEXT";
                break;
            case 3:
                action = "com.valrimex.audioplayer.ACTION_PREVIOUS";
                break;
            default:
                return null;
        }
        playbackAction.setAction(action);
        // With flags 0, an existing PendingIntent with the same request code and action is reused
        // as it is.
        pendingIntent = PendingIntent.getService(this, actionNumber, playbackAction, 0);
        return pendingIntent;
    }


}
