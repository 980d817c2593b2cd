/* Stand-in for the video player library (not the real library): playback parameters, only passed
   to listeners. */
package c.c.a.a;

/**
 * Empty here; the library's parameters hold speed and pitch.
 */
public final class k0 {
}
