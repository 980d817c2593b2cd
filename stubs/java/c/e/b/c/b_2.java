/* Stand-in for the expandable list adapter library: listener for taps on a group row. */
package c.e.b.c;

public interface b_2 {
    /** Called with the tapped row's flat position; return true to skip the expand/collapse. */
    default boolean a(int flatPosition) {
        return false;
    }
}
