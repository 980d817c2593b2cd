/* Stand-in for the video player library (not the real library): a handler wrapper. */
package c.c.a.a.h1;

import android.os.Handler;

public final class y {
    public final Handler a;

    public y(Handler a) {
        this.a = a;
    }

    /** Sends an empty message; false when the handler's thread has quit. */
    public boolean c(int what) {
        return a.sendEmptyMessage(what);
    }
}
