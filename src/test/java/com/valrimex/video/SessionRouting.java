/*
 * Robolectric shadows that connect a media controller's transport controls to a media session's
 * callback. The session shadow keeps the last callback and metadata set on any session in static
 * fields and ignores the handler. Each control posts the matching callback method to the main
 * looper, so it never runs inside the control call, only when that looper next runs its queue.
 */
package com.valrimex.video;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaSession;

/**
 * The host's part that Robolectric lacks: a media controller's transport controls reach the
 * session's callback, on the main looper, and the session keeps its metadata.
 */
public class SessionRouting {
    /**
     * Shared by every session, so a later setCallback replaces it for all controllers.
     */
    static MediaSession.Callback callback;
    static MediaMetadata metadata;

    private static void route(java.util.function.Consumer<MediaSession.Callback> call) {
        // Read at call time, so a callback set after the control call but before the post runs is
        // not the one invoked.
        MediaSession.Callback target = callback;
        new Handler(Looper.getMainLooper()).post(() -> call.accept(target));
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @Implementation
        protected void setCallback(MediaSession.Callback cb, Handler handler) {
            callback = cb;
        }

        @Implementation
        protected void setMetadata(MediaMetadata data) {
            metadata = data;
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @Implementation
        protected void play() {
            route(MediaSession.Callback::onPlay);
        }

        @Implementation
        protected void pause() {
            route(MediaSession.Callback::onPause);
        }

        @Implementation
        protected void skipToNext() {
            route(MediaSession.Callback::onSkipToNext);
        }

        @Implementation
        protected void skipToPrevious() {
            route(MediaSession.Callback::onSkipToPrevious);
        }
    }
}
