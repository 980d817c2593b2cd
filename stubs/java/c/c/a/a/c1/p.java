/* Stand-in for the video player library (not the real library): a media source. */
package c.c.a.a.c1;

import android.os.Handler;

import c.c.a.a.v0.a_2;

public interface p {
    /** Prepares the source; called on the playback thread. */
    void a();

    /** Removes an event listener. */
    void d(a_2 listener);

    /** Adds an event listener, called on handler. */
    void g(Handler handler, a_2 listener);
}
