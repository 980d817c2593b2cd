/* Stand-in for the video player library (not the real library): a timeline, only passed to
   listeners. */
package c.c.a.a;

public abstract class u0 {
}
