/* Stand-in for the Play in-app update library (an app-store service): a task completion source. */
package c.c.a.d.a.f;

public class g_2<T> {
    public final j_2<T> a = new j_2<>();

    /** Completes the task with a result. */
    public void a(T result) {
        a.a(result);
    }
}
