/* Stand-in for the Play in-app update library (an app-store service): the install state type. */
package c.c.a.d.a.b;

/** An install state; see {@link d_2}. */
public abstract class b_2 {
}
