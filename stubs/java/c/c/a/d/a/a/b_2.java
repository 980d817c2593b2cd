/* Stand-in for the Play in-app update library (an app-store service): the update manager type. */
package c.c.a.d.a.a;

/** The manager's interface type; the app casts it to {@link d_2} to use it. */
public interface b_2 {
}
