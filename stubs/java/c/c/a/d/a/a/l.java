/* Stand-in for the Play in-app update library (an app-store service): the update info. */
package c.c.a.d.a.a;

import android.app.PendingIntent;

/** The concrete update info built by the request. */
public class l extends a_2 {
    public final String b;
    /** Availability: 1 not available, 2 available. */
    public final int c;
    /** Install status: 0 unknown, 11 downloaded. */
    public final int d;
    /** The intent that starts the update flow; null unless an update is available. */
    public final PendingIntent h;

    public l(String packageName, int availability, int installStatus, PendingIntent intent) {
        b = packageName;
        c = availability;
        d = installStatus;
        h = intent;
    }

    @Override
    public boolean a(int updateType) {
        return c == 2 && h != null && (updateType == 0 || updateType == 1);
    }
}
