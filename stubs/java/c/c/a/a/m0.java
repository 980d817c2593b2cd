/* Stand-in for the video player library (not the real library): the default (empty) player
   listener methods. */
package c.c.a.a;

import c.c.a.a.e1.j_2;

public final class m0 {
    public static void a(n0.a_2 listener, boolean shuffleModeEnabled) {
    }

    public static void b(n0.a_2 listener, k0 playbackParameters) {
    }

    public static void c(n0.a_2 listener, x error) {
    }

    public static void e(n0.a_2 listener, int reason) {
    }

    public static void f(n0.a_2 listener, int repeatMode) {
    }

    public static void g(n0.a_2 listener) {
    }

    public static void h(n0.a_2 listener, boolean isLoading) {
    }

    public static void i(n0.a_2 listener, u0 timeline, Object manifest, int reason) {
    }

    public static void j(n0.a_2 listener, c.c.a.a.c1.z trackGroups, j_2 trackSelections) {
    }
}
