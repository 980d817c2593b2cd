/* Stand-in for the Play in-app update library (an app-store service): the update info type. */
package c.c.a.d.a.a;

/** Update info: tells whether an update of the given type (0 immediate, 1 flexible) is allowed. */
public abstract class a_2 {
    public abstract boolean a(int updateType);
}
