/* Stand-in for the video player library (not the real library): a track selection array, only
   passed to listeners. */
package c.c.a.a.e1;

/**
 * Empty here; the library's array holds track selections.
 */
public final class j_2 {
}
