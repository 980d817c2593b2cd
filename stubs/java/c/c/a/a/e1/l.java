/* Stand-in for the video player library (not the real library): the track selector base. */
package c.c.a.a.e1;

public abstract class l {
    /** Told when the selections are invalid; set when a player is built with this selector. */
    public a_2 a;

    /** Invalidation listener (the internal player, which reselects on message 11). */
    public interface a_2 {
    }
}
