/* Stand-in for the video player library (not the real library): a playback error. */
package c.c.a.a;

/**
 * Empty here; the library's playback error also carries its type.
 */
public final class x extends Exception {
}
