/* Stand-in for the smart-scheduler library: a job request (id, type, callback, tag, network and
 * charging needs, periodic flag, interval, initial delay, flex), built with the nested builder. */
package d.a.a;

public class a_2 {
    public final int a;
    /** Job type: 1 handler, 2 periodic task (GCM), 3 alarm. */
    public final int b;
    public final c_2.a_2 c_4;
    /** Tag, never null: derived from the id when none was given. */
    public final String d;
    /** Requires charging. */
    public final boolean e;
    /** Network type. */
    public final int f;
    /** Periodic. */
    public final boolean g;
    /** Interval in milliseconds (periodic interval, or the delay of a one-off job). */
    public final long h;
    /** Initial delay in milliseconds of a periodic job. */
    public final long i;
    /** Flex in milliseconds, or null. */
    public final Long j;

    public a_2(b_2 builder, Object unused) {
        a = builder.a;
        b = builder.b;
        c_4 = builder.c_4;
        d = builder.d != null ? builder.d : "job-" + builder.a;
        e = builder.e;
        f = builder.f;
        g = builder.h;
        h = builder.g;
        i = builder.i;
        j = builder.j;
    }

    public static class b_2 {
        public int a;
        public int b;
        public c_2.a_2 c_4;
        public String d;
        public boolean e;
        public int f;
        /** Interval in milliseconds. */
        public long g;
        /** Periodic. */
        public boolean h;
        /** Initial delay in milliseconds. */
        public long i;
        /** Flex in milliseconds, or null. */
        public Long j;

        public b_2(int id, c_2.a_2 callback, int type, String tag) {
            a = id;
            c_4 = callback;
            b = type;
            d = tag;
        }
    }
}
