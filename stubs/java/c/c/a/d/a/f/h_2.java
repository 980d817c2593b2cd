/* Stand-in for the Play in-app update library (an app-store service): a task's listener queue. */
package c.c.a.d.a.f;

import java.util.ArrayDeque;

/** Listeners waiting for a task; created on first use, guarded by {@link #a}. */
public class h_2<T> {
    public final Object a = new Object();
    public ArrayDeque<e_2<T>> b;

    /** Delivers the completed task to every queued entry, each once, and empties the queue. */
    public void a(j_2<T> task) {
        while (true) {
            e_2<T> entry;
            synchronized (a) {
                if (b == null || (entry = b.poll()) == null) {
                    return;
                }
            }
            entry.a(task);
        }
    }
}
