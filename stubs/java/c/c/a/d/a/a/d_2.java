/* Stand-in for the Play in-app update library (an app-store service): the update manager. */
package c.c.a.d.a.a;

import android.content.Context;

import c.c.a.d.a.b.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the service and the app context, and keeps the registered install-state listeners.
 * Listeners are called on the caller's thread.
 */
public class d_2 implements b_2 {
    public final e_2 a;
    public final Context c_4;
    /** How many times {@link #a()} (complete the update) was called. */
    public int completeUpdateCalls;
    private final List<c_2> listeners = new ArrayList<>();

    public d_2(e_2 service, Context context) {
        a = service;
        c_4 = context;
    }

    /** Completes the update: records the request, then reports INSTALLED (4) to the listeners. */
    public void a() {
        completeUpdateCalls++;
        e_2.d.a(4, "completeUpdate(%s)", new Object[]{c_4.getPackageName()});
        // Listeners hear INSTALLED at once; the library's completeUpdate has the store install the
        // downloaded update and restart the app.
        f(4);
    }

    /** Unregisters an install-state listener. */
    public void b(c_2 listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Registers an install-state listener. */
    public void e(c_2 listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Test-facing: sends an install state with the given status (e.g. 11 DOWNLOADED, 4 INSTALLED)
     * to every registered listener, on the calling thread. Nothing in the app calls this.
     */
    public void f(int status) {
        List<c_2> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (c_2 listener : copy) {
            listener.a(new c.c.a.d.a.b.d_2(status));
        }
    }
}
