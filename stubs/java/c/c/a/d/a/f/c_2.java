/* Stand-in for the Play in-app update library (an app-store service): the main-thread executor. */
package c.c.a.d.a.f;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class c_2 {
    /** Posts to the main looper. */
    public static final Executor a = new Handler(Looper.getMainLooper())::post;

    private c_2() {
    }
}
