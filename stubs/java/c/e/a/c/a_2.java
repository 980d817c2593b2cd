/* Stand-in for the expandable list adapter library: listener told when a group is expanded or
 * collapsed. */
package c.e.a.c;

public interface a_2 {
    /** Called after the group at groupIndex was expanded (true) or collapsed (false). */
    default void a(int groupIndex, boolean expanded) {
    }
}
