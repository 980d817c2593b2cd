/* Stand-in for the video player library (not the real library): the load control; nothing is
   loaded, so it has no settings. */
package c.c.a.a;

public class u {
}
