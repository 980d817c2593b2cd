/* Stand-in for the video player library (not the real library): library info. */
package c.c.a.a;

public final class b0 {
    private static final String MODULES = "core";

    /** The names of the registered library modules. */
    public static String b() {
        // A fixed value; nothing here can register more modules.
        return MODULES;
    }
}
