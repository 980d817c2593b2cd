/* Stand-in for the Play in-app update library (an app-store service): the install-state listener. */
package c.c.a.d.a.b;

public interface c_2 {
    void a(b_2 state);
}
