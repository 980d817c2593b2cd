/* Stand-in for the video player library (not the real library): handed to the extractor media
   source, which loads nothing. */
package c.c.a.a.g1;

public class t {
}
