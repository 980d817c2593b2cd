/* Stand-in for the Play in-app update library (an app-store service): a request to the service. */
package c.c.a.d.a.c;

import c.c.a.d.a.f.g_2;

/** A request; {@link #a()} does its work when the connection runs it. */
public abstract class k {
    public final g_2<?> b;

    protected k(g_2<?> source) {
        b = source;
    }

    public abstract void a();
}
