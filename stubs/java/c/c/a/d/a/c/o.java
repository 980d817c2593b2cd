/* Stand-in for the Play in-app update library (an app-store service): a queued operation. */
package c.c.a.d.a.c;

import c.c.a.d.a.f.g_2;

/** A request queued on a connection; running it runs the request. */
public class o implements Runnable {
    public final m<?> a;
    public final g_2<?> b;
    public final k c;

    public o(m<?> connection, g_2<?> source, k request) {
        a = connection;
        b = source;
        c = request;
    }

    @Override
    public void run() {
        c.a();
    }
}
