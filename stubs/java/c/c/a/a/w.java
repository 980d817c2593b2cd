/* Stand-in for the video player library (not the real library): the renderers factory; no
   renderers are built. */
package c.c.a.a;

import android.content.Context;

public class w {
    /**
     * The context is ignored here.
     */
    public w(Context context) {
    }
}
