/* Stand-in for the video player library (not the real library): a track group array, only passed
   to listeners. */
package c.c.a.a.c1;

/**
 * Empty here; the library's array holds track groups.
 */
public final class z {
}
