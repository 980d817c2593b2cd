/* Stand-in for the expandable list adapter library: marker type of an expandable group
 * (implemented by the group class c.e.a.d.b_2). */
package c.e.b.d;

public interface a_2 {
}
