package b.u;

import android.content.SharedPreferences;

/**
 * The app's holder of statics: the shared preferences that MyApplication opens once.
 */
public class t {
    public static SharedPreferences e;
    /** The video player's shared bandwidth meter. */
    public static c.c.a.a.g1.o a_5;

    public static int d0(String key, int defaultValue) {
        return e.getInt(key, defaultValue);
    }
}
