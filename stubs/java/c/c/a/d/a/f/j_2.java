/* Stand-in for the Play in-app update library (an app-store service): a task. */
package c.c.a.d.a.f;

/** A task that completes once with a result, then flushes its listener queue. */
public class j_2<T> {
    public final Object a = new Object();
    public final h_2<T> b = new h_2<>();
    public boolean c;
    public T d;

    void a(T result) {
        synchronized (a) {
            if (c) {
                throw new IllegalStateException("Task is already complete");
            }
            c = true;
            d = result;
        }
        b.a(this);
    }
}
