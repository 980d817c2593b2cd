/* Stand-in for the video player library (not the real library): the internal player, whose
   handler runs on its own "playback thread". */
package c.c.a.a;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import c.c.a.a.c1.p;
import c.c.a.a.e1.l;
import c.c.a.a.h1.y;

public final class a0 implements l.a_2 {
    /** The playback thread's handler: 0 prepares the source in obj, 7 releases. */
    public final y h;
    /** True once release (message 7) has been handled; written and waited for under this monitor. */
    public boolean x;

    private final HandlerThread playbackThread = new HandlerThread("playback thread");
    private final Handler applicationHandler;
    private p source;

    a0(Handler applicationHandler) {
        this.applicationHandler = applicationHandler;
        playbackThread.start();
        h = new y(new Handler(playbackThread.getLooper(), this::handle));
    }

    /** Runs on the playback thread. */
    private boolean handle(Message msg) {
        switch (msg.what) {
            case 0:
                // arg1/arg2 are the reset flags; the caller already applied them to its masked info.
                source = (p) msg.obj;
                // Unlike the library's internal player, preparing only calls the source here, and
                // nothing is loaded or rendered before the acknowledgement.
                source.a();
                // Acknowledge one operation; the application handler then moves the player to READY.
                applicationHandler.obtainMessage(0, 1, 0).sendToTarget();
                return true;
            case 7:
                source = null;
                synchronized (this) {
                    x = true;
                    notifyAll();
                }
                playbackThread.quit();
                return true;
            default:
                // 11 (track reselection): there are no tracks to reselect here.
                return false;
        }
    }
}
