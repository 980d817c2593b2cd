/* Stand-in for the video player library (not the real library): the player the app builds. It
   hands the player calls to its z (c_4). */
package c.c.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import c.c.a.a.c1.p;
import c.c.a.a.e1.d_2;
import c.c.a.a.g1.f_2;
import c.c.a.a.w0.k;

import java.util.Collections;
import java.util.List;

public class t0 implements n0 {
    public final z c_4;
    /** Handler on the application looper; media sources deliver their events on it. */
    public final Handler d;
    public final f_2 l;
    public final c.c.a.a.v0.a_2 m;
    public final k n;
    public Surface q;
    /** The player created q and must release it. */
    public boolean r_2;
    /** The media source being played. */
    public p A;
    /** The current cues. */
    public List<Object> B = Collections.emptyList();
    /** A priority task manager is registered (never here). */
    public boolean G;

    /** Renderers, load control and DRM (drmSessionManager) are not modelled. */
    public t0(Context context, w renderersFactory, d_2 trackSelector, u loadControl, Object drmSessionManager,
            f_2 bandwidthMeter, c.c.a.a.v0.a_2.a_3 analyticsFactory, Looper looper) {
        c_4 = new z(trackSelector, looper);
        d = new Handler(looper);
        l = bandwidthMeter;
        m = analyticsFactory.a();
        n = new k();
        l.a(m);
    }

    /** Warns when the player is used off its application thread. */
    public void O() {
        if (Looper.myLooper() != c_4.e.getLooper()) {
            Log.w("Player", "Player is accessed on the wrong thread", new IllegalStateException());
        }
    }

    /** Plays when playWhenReady is set and playerCommand is not -1 (do not play). */
    public void N(boolean playWhenReady, int playerCommand) {
        c_4.f(playWhenReady && playerCommand != -1);
    }

    /** Removes the video surface callbacks; no SurfaceHolder or TextureView is attached here. */
    public void I() {
    }

    @Override
    public void f(boolean playWhenReady) {
        // No audio focus is requested: the command follows the flag directly, where the library
        // asks its audio focus manager for it.
        N(playWhenReady, playWhenReady ? 1 : -1);
    }

    @Override
    public boolean o() {
        return c_4.o();
    }

    @Override
    public void m(int windowIndex, long positionMs) {
        c_4.m(windowIndex, positionMs);
    }

    @Override
    public int x() {
        return c_4.x();
    }

    @Override
    public long A() {
        return c_4.A();
    }

    @Override
    public void i(n0.a_2 listener) {
        c_4.i(listener);
    }

    @Override
    public void v(n0.a_2 listener) {
        c_4.v(listener);
    }
}
