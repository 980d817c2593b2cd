/* Stand-in for the video player library (not the real library): the player interface and its
   listener. */
package c.c.a.a;

import c.c.a.a.e1.j_2;

public interface n0 {
    /** Sets play-when-ready. */
    void f(boolean playWhenReady);

    /** Returns play-when-ready. */
    boolean o();

    /** Seeks to positionMs in window windowIndex. */
    void m(int windowIndex, long positionMs);

    /** Returns the current window index. */
    int x();

    /** Returns the current position in ms. */
    long A();

    /** Adds a listener. */
    void i(a_2 listener);

    /** Removes a listener. */
    void v(a_2 listener);

    /** Player listener; called on the player's application thread. */
    interface a_2 {
        /** A seek was processed. */
        void c();

        void r(u0 timeline, Object manifest, int reason);

        void p(boolean isLoading);

        void m(c.c.a.a.c1.z trackGroups, j_2 trackSelections);

        /** Play-when-ready or the playback state (1 idle, 2 buffering, 3 ready, 4 ended) changed. */
        void f(boolean playWhenReady, int playbackState);

        void g(boolean shuffleModeEnabled);

        void e(int repeatMode);

        /** Position discontinuity. */
        void i(int reason);

        void t(k0 playbackParameters);

        void v(x error);
    }
}
