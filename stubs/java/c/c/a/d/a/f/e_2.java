/* Stand-in for the Play in-app update library (an app-store service): a queued success listener. */
package c.c.a.d.a.f;

import java.util.concurrent.Executor;

/** A listener and the executor it is called on. */
public class e_2<T> {
    private final Executor executor;
    private final a_2<T> listener;

    public e_2(Executor executor, a_2<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    /** Hands the completed task's result to the listener on its executor. */
    public void a(j_2<T> task) {
        final T result;
        synchronized (task.a) {
            result = task.d;
        }
        executor.execute(() -> listener.a(result));
    }
}
