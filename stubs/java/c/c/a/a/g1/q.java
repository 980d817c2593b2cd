/* Stand-in for the video player library (not the real library): the data source factory; nothing
   is loaded, so no data sources are made. */
package c.c.a.a.g1;

import android.content.Context;

public class q {
    /**
     * Both arguments are ignored here.
     */
    public q(Context context, String userAgent) {
    }
}
