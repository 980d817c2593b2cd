/* Stand-in for the Play in-app update library (an app-store service): the update service. */
package c.c.a.d.a.a;

import android.content.Context;
import android.util.Log;

import c.c.a.d.a.c.f_2;
import c.c.a.d.a.c.m;

import java.util.Locale;

/**
 * The update service. It answers "no update available" unless a test changes the two static
 * fields below.
 */
public class e_2 {
    /**
     * Test-facing: the answer the next update-info request gives. availability: 1 not available,
     * 2 available; installStatus: 0 unknown, 11 downloaded. Nothing in the app writes these.
     */
    public static int availability = 1, installStatus = 0;

    public static final Logger d = new Logger();

    public final m<f_2> a = new m<>();
    public final Context context;

    public e_2(Context context) {
        // Only stored: the activity passes itself from its constructor, before it has a base context.
        this.context = context;
    }

    /** Writes formatted messages to the Android log. */
    public static final class Logger {
        public void a(int priority, String format, Object[] args) {
            Log.println(priority, "AppUpdateService", String.format(Locale.US, format, args));
        }
    }
}
