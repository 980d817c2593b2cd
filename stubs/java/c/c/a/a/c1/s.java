/* Stand-in for the video player library (not the real library): the extractor media source.
   Nothing is loaded; it keeps the Uri it was built with. */
package c.c.a.a.c1;

import android.net.Uri;

import c.c.a.a.g1.q;
import c.c.a.a.g1.t;
import c.c.a.a.z0.e_2;

public final class s extends k {
    /** The Uri of the media. */
    public final Uri a;

    public s(Uri uri, q dataSourceFactory, e_2 extractorsFactory, t mediaSourceEventListener, String customCacheKey,
            int continueLoadingCheckIntervalBytes, Object tag) {
        // Every argument but the Uri is ignored.
        a = uri;
    }
}
