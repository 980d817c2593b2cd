/* Stand-in for the video player library (not the real library): the extractors factory; nothing is
   extracted. */
package c.c.a.a.z0;

public class e_2 {
}
