package b.u;

import android.content.SharedPreferences;

/**
 * The app's holder of statics: the shared preferences that MyApplication opens once.
 */
public class t {
    public static SharedPreferences e;

    public static int d0(String key, int defaultValue) {
        return e.getInt(key, defaultValue);
    }
}
