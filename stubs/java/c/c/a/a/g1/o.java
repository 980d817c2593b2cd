/* Stand-in for the video player library (not the real library): the default bandwidth meter. No
   data is transferred, so it only keeps its settings and listeners. */
package c.c.a.a.g1;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

public class o implements f_2 {
    /** Application context. */
    public final Context a;
    /** Initial bitrate estimate in bits per second. */
    public final long b;
    /** Maximum weight of the sliding window of samples. */
    public final int c_4;
    /** Elapsed ms before samples replace the initial estimate. */
    public final long d;
    /** Reset the estimate when the network type changes. */
    public final boolean e;

    private final CopyOnWriteArrayList<c.c.a.a.v0.a_2> listeners = new CopyOnWriteArrayList<>();

    public o(Context a, long b, int c_4, long d, boolean e) {
        this.a = a;
        this.b = b;
        this.c_4 = c_4;
        this.d = d;
        this.e = e;
    }

    @Override
    public void a(c.c.a.a.v0.a_2 listener) {
        // Listeners are only stored and never get a bandwidth sample, whereas the library's meter
        // reports one as transfers end.
        listeners.addIfAbsent(listener);
    }

    @Override
    public void c(c.c.a.a.v0.a_2 listener) {
        listeners.remove(listener);
    }

    /** Builder; its fields are the constructor arguments. */
    public static final class a_2 {
        public Context a;
        public long b = 1_000_000;
        public int c_4 = 2000;
        public long d = 2000;
        public boolean e;

        public a_2(Context context) {
            a = context == null ? null : context.getApplicationContext();
        }
    }
}
