/* Stand-in for the video player library (not the real library): the player implementation. It
   keeps play-when-ready, window, position, listeners and playback info on the application thread,
   where it also delivers listener callbacks. */
package c.c.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import c.c.a.a.e1.l;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class z implements n0 {
    /** Application handler: receives f's acknowledgements and delivers listener callbacks. */
    public final Handler e;
    /** The internal player. */
    public final a0 f;
    /** Operations sent to f and not acknowledged yet. */
    public int o;
    /** A prepare is pending. */
    public boolean p;
    /** The playback error, null when there is none. */
    public x s;
    /** The current playback info. */
    public j0 t_2 = new j0(0, 0, 1);

    private final CopyOnWriteArrayList<n0.a_2> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    /** SystemClock.elapsedRealtime() when t_2's position was taken. */
    private long infoTime = SystemClock.elapsedRealtime();

    z(l trackSelector, Looper looper) {
        e = new Handler(looper, this::handle);
        f = new a0(e);
        trackSelector.a = f;
    }

    /** Returns a playback info with the given state, at the current or (resetPosition) the start
     *  position; resetState has nothing more to clear, as no timeline or tracks are kept. */
    public j0 H(boolean resetPosition, boolean resetState, int playbackState) {
        return resetPosition ? new j0(0, 0, playbackState) : new j0(x(), A(), playbackState);
    }

    /** Applies info and tells the listeners what changed (timelines are not kept, so
     *  timelineChangeReason is not used). */
    public void V(j0 info, boolean positionDiscontinuity, int discontinuityReason, int timelineChangeReason,
            boolean seekProcessed) {
        int oldState = t_2.c;
        t_2 = info;
        infoTime = SystemClock.elapsedRealtime();
        boolean ready = playWhenReady;
        if (positionDiscontinuity) {
            notifyListeners(listener -> listener.i(discontinuityReason));
        }
        if (oldState != info.c) {
            notifyListeners(listener -> listener.f(ready, info.c));
        }
        if (seekProcessed) {
            notifyListeners(n0.a_2::c);
        }
    }

    @Override
    public void f(boolean playWhenReady) {
        if (playWhenReady != this.playWhenReady) {
            // Only local state changes here; the library's player also sends the flag to its
            // internal player.
            V(new j0(x(), A(), t_2.c), false, 0, 0, false);
            this.playWhenReady = playWhenReady;
            int state = t_2.c;
            notifyListeners(listener -> listener.f(playWhenReady, state));
        }
    }

    @Override
    public boolean o() {
        return playWhenReady;
    }

    @Override
    public void m(int windowIndex, long positionMs) {
        // The seek completes inside this call and reports seek-processed at once, where the
        // library hands it to the internal player and reports it later.
        V(new j0(windowIndex, positionMs, t_2.c), true, 1, 0, true);
    }

    @Override
    public int x() {
        return t_2.a;
    }

    @Override
    public long A() {
        boolean playing = playWhenReady && t_2.c == 3;
        // Extrapolated from the clock, as no playback thread reports positions here.
        return t_2.b + (playing ? SystemClock.elapsedRealtime() - infoTime : 0);
    }

    @Override
    public void i(n0.a_2 listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void v(n0.a_2 listener) {
        listeners.remove(listener);
    }

    /** f's acknowledgements (message 0, arg1 = operations done), on the application thread. */
    private boolean handle(Message msg) {
        o -= msg.arg1;
        if (o == 0 && p) {
            p = false;
            V(H(false, false, 3), false, 0, 0, false);
        }
        return true;
    }

    private void notifyListeners(Consumer<n0.a_2> event) {
        Runnable delivery = () -> {
            for (n0.a_2 listener : listeners) {
                event.accept(listener);
            }
        };
        if (Looper.myLooper() == e.getLooper()) {
            delivery.run();
        } else {
            e.post(delivery);
        }
    }
}
