/* Stand-in for the video player library (not the real library): the bandwidth meter interface. */
package c.c.a.a.g1;

import c.c.a.a.v0.a_2;

public interface f_2 {
    /** Adds a listener for bandwidth samples. */
    void a(a_2 listener);

    /** Removes a listener. */
    void c(a_2 listener);
}
