/* Stand-in for the Play in-app update library (an app-store service): the success listener. */
package c.c.a.d.a.f;

public interface a_2<T> {
    void a(T result);
}
