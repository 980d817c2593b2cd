/*
 * Plays the URL from the launching Intent's "STR_VIDEO_URL" extra in a full-screen PlayerView, and
 * shows a progress bar until the listener reports playback state 3. The lifecycle callbacks pair
 * building the player with tearing it down. When c0.a is greater than Build.VERSION_CODES.M,
 * onStart builds and onStop releases; otherwise onResume builds and onPause releases.
 * releasePlayer saves position, window index and playWhenReady into fields, and the next
 * initializePlayer passes them back so playback resumes where it stopped. The bandwidth meter is
 * kept on AppGlobals and shared by every player this activity builds.
 */
package com.valrimex.video;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Surface;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import c.c.a.a.a0;
import c.c.a.a.c1.k;
import c.c.a.a.c1.p;
import c.c.a.a.c1.s;
import c.c.a.a.e1.d_2;
import c.c.a.a.e1.j_2;
import c.c.a.a.e1.l;
import c.c.a.a.g1.f_2;
import c.c.a.a.g1.o;
import c.c.a.a.g1.q;
import c.c.a.a.h1.c0;
import c.c.a.a.j0;
import c.c.a.a.k0;
import c.c.a.a.m0;
import c.c.a.a.n0;
import c.c.a.a.t0;
import c.c.a.a.u;
import c.c.a.a.u0;
import c.c.a.a.w;
import c.c.a.a.x;
import c.c.a.a.z;
import c.c.a.a.z0.e_2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.valrimex.main.AppGlobals;
import com.valrimex.main.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PlayerActivity extends AppCompatActivity {

    public PlayerView playerView;
    public ProgressBar progressBar;
    /**
     * Null whenever no player is live: initializePlayer builds one only when this is null, and
     * releasePlayer sets it back to null.
     */
    public t0 player;

    public PlayerEventListener listener;

    public String videoUrl;
    /**
     * These three hold playback state across a release; their defaults of true, 0 and 0 apply only
     * to the first build.
     */
    public boolean playWhenReady = true;
    public int windowIndex = 0;
    public long position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        videoUrl = getIntent().getStringExtra("STR_VIDEO_URL");
        if (videoUrl == null) {
            finish();
        }
        playerView = findViewById(R.id.video_view);
        progressBar = findViewById(R.id.player_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        // One listener instance serves every player: initializePlayer passes it to player.i and
        // releasePlayer passes it to player.v.
        listener = new PlayerEventListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (c0.a > Build.VERSION_CODES.M) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // In the lower-or-equal branch this is the only build point, matching the release in
        // onPause; in the other branch it builds only if onStart left player null.
        if ((c0.a <= Build.VERSION_CODES.M || player == null)) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (c0.a <= Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (c0.a > Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    /**
     * Builds the player and its track selector only when player is null. On every call it then
     * sets the player on playerView, creates a fresh media source from videoUrl and applies the
     * saved playWhenReady, window index and position.
     */
    public final void initializePlayer() {
        if (player == null) {
            d_2 trackSelector = new d_2();
            d_2.c_2 parameters = trackSelector.d.get();
            // Copy the current track selection parameters, capping the video size at 1279x719
            SparseArray overrides = parameters.B;
            // Each override map is copied into a new HashMap, and the flags below are cloned, so
            // newParameters shares no mutable map with the old parameters.
            SparseArray copiedOverrides = new SparseArray<>();
            for (int index = 0; index < overrides.size(); index++) {
                copiedOverrides.put(overrides.keyAt(index), new HashMap<>((Map) overrides.valueAt(index)));
            }
            SparseBooleanArray disabledFlags = parameters.C.clone();
            d_2.c_2 newParameters = new d_2.c_2(1279, 719, parameters.j, parameters.k_3, parameters.l,
                    parameters.m, parameters.n, parameters.o, parameters.p, parameters.q, parameters.b,
                    parameters.r, parameters.s, parameters.t, parameters.u, parameters.v, parameters.w,
                    parameters.c_4, parameters.d, parameters.e, parameters.f, parameters.x, parameters.y,
                    parameters.z, parameters.A, copiedOverrides, disabledFlags);
            // getAndSet stores newParameters and returns the old value. Only when the two differ
            // and a listener is set does that listener receive c(11), so a rebuild with equal
            // parameters sends nothing.
            if (!trackSelector.d.getAndSet(newParameters).equals(newParameters)) {
                l.a_2 invalidationListener = trackSelector.a;
                if (invalidationListener != null) {
                    ((a0) invalidationListener).h.c(11);
                }
            }
            w renderersFactory = new w(this);
            u loadControl = new u();
            Looper looper = c0.t();
            c.c.a.a.v0.a_2.a_3 analyticsFactory = new c.c.a.a.v0.a_2.a_3();
            f_2 bandwidthMeter;
            // Shared bandwidth meter, created once
            synchronized (AppGlobals.class) {
                // The null check and the creation both happen under the class lock, so two
                // activities starting at once cannot each create their own meter.
                if (AppGlobals.bandwidthMeter == null) {
                    o.a_2 builder = new o.a_2(this);
                    AppGlobals.bandwidthMeter = new o(builder.a, builder.b, builder.c_4, builder.d, builder.e);
                }
                bandwidthMeter = AppGlobals.bandwidthMeter;
            }
            player = new t0(this, renderersFactory, trackSelector, loadControl, null, bandwidthMeter,
                    analyticsFactory, looper);
        }
        playerView.setPlayer(player);
        Uri uri = Uri.parse(videoUrl);
        q dataSourceFactory = new q(this, "exoplayer-codelab");
        e_2 extractorsFactory = new e_2();
        c.c.a.a.g1.t mediaSourceEventListener = new c.c.a.a.g1.t();
        k mediaSource = new s(
                uri, dataSourceFactory, extractorsFactory, mediaSourceEventListener, null, 1048576, null);
        player.f(playWhenReady);
        player.m(windowIndex, position);
        player.i(listener);

        // Detach any previous media source, then attach and prepare the new one
        player.O();
        p previousSource = player.A;
        if (previousSource != null) {
            previousSource.d(player.m);
            c.c.a.a.v0.a_2 analyticsCollector = player.m;
            // The loop walks a copy of analyticsCollector.e.a, so it is unaffected if O changes
            // that list while it runs.
            for (c.c.a.a.v0.a_2.b_2 period : new ArrayList<>(analyticsCollector.e.a)) {
                analyticsCollector.O(period.c, period.a);
            }
        }
        player.A = mediaSource;
        mediaSource.g(player.d, player.m);
        c.c.a.a.w0.k audioFocusManager = player.n;
        // playerCommand is 1 when player.o() is true and -1 otherwise. For example, o() false
        // gives -1 and skips audioFocusManager.a(true), which also runs only when
        // audioFocusManager.d is nonzero.
        boolean shouldPlay = player.o();
        int playerCommand;
        if (shouldPlay) {
            if (audioFocusManager.d != 0) {
                audioFocusManager.a(true);
            }
            playerCommand = 1;
        } else {
            playerCommand = -1;
        }
        player.N(player.o(), playerCommand);
        z playerImpl = player.c_4;
        playerImpl.s = null;
        j0 playbackInfo = playerImpl.H(false, false, 2);
        playerImpl.p = true;
        playerImpl.o++;
        playerImpl.f.h.a.obtainMessage(0, 0, 0, mediaSource).sendToTarget();
        playerImpl.V(playbackInfo, false, 4, 1, false);
    }

    /**
     * Does nothing when player is null, so calling it again before the next build changes nothing.
     * Nulling player at the end makes the next initializePlayer build a fresh instance.
     */
    public final void releasePlayer() {
        if (player != null) {
            // State is read first, before the steps below clear the player's media source and
            // surface.
            position = player.A();
            windowIndex = player.x();
            playWhenReady = player.o();
            player.v(listener);
            player.O();
            player.n.a(true);
            z playerImpl = player.c_4;
            a0 internalPlayer = playerImpl.f;
            // Wait until the playback thread has been released
            synchronized (internalPlayer) {
                // wait() needs internalPlayer's monitor held. c(7) is sent only once, and the loop
                // re-checks x after every wake-up so it leaves only when x is true; if x is
                // already true, nothing is sent.
                if (!internalPlayer.x) {
                    internalPlayer.h.c(7);
                    boolean interrupted = false;
                    while (!internalPlayer.x) {
                        try {
                            internalPlayer.wait();
                        } catch (InterruptedException e) {
                            // An interrupt does not end the wait: it is recorded, and the thread's
                            // interrupt status is restored after the loop so callers can still see
                            // it.
                            interrupted = true;
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // With a null token, removeCallbacksAndMessages drops every pending callback and
            // message on playerImpl.e, so nothing queued earlier runs after release.
            playerImpl.e.removeCallbacksAndMessages(null);
            playerImpl.t_2 = playerImpl.H(false, false, 1);
            player.I();
            Surface surface = player.q;
            if (surface != null) {
                if (player.r_2) {
                    surface.release();
                }
                player.q = null;
            }
            p mediaSource = player.A;
            if (mediaSource != null) {
                mediaSource.d(player.m);
                player.A = null;
            }
            if (player.G) {
                throw null;
            }
            player.l.c(player.m);
            player.B = Collections.emptyList();
            player = null;
        }
    }

    /**
     * Every callback except f passes itself and its arguments to a static m0 method. f keeps the
     * screen on only when playWhenReady is true and playbackState is neither 1 nor 4, and it hides
     * the progress bar on state 3. For example, (true, 3) keeps the screen on and hides the bar,
     * while (true, 4) lets the screen turn off.
     */
    private class PlayerEventListener implements n0.a_2 {

        @Override
        public void c() {
            m0.g(this);
        }

        @Override
        public void r(u0 timeline, Object manifest, int reason) {
            m0.i(this, timeline, manifest, reason);
        }

        @Override
        public void p(boolean isLoading) {
            m0.h(this, isLoading);
        }

        @Override
        public void m(c.c.a.a.c1.z trackGroups, j_2 trackSelections) {
            m0.j(this, trackGroups, trackSelections);
        }

        @Override
        public void f(boolean playWhenReady, int playbackState) {
            playerView.setKeepScreenOn(playbackState != 1
                    && playbackState != 4 && playWhenReady);
            // Nothing here shows the bar again, so after the first state 3 it stays hidden for the
            // rest of this activity instance.
            if (playbackState == 3) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void g(boolean shuffleModeEnabled) {
            m0.a(this, shuffleModeEnabled);
        }

        @Override
        public void e(int repeatMode) {
            m0.f(this, repeatMode);
        }

        @Override
        public void i(int reason) {
            m0.e(this, reason);
        }

        @Override
        public void t(k0 playbackParameters) {
            m0.b(this, playbackParameters);
        }

        @Override
        public void v(x error) {
            m0.c(this, error);
        }
    }

}
