/* Stand-in for the video player library (not the real library): device and thread utilities. */
package c.c.a.a.h1;

import android.os.Build;
import android.os.Looper;

public final class c0 {
    /** The SDK level (not final, so a test can take the other lifecycle path). */
    public static int a = Build.VERSION.SDK_INT;
    /** Device description. */
    public static final String e = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", "
            + Build.VERSION.SDK_INT;

    /** The current thread's looper, or the main looper when the thread has none. */
    public static Looper t() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }
}
