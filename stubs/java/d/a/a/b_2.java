/* Stand-in for the smart-scheduler library: the Runnable that runs a handler job and, for a
 * periodic job, posts itself again after the interval on the scheduler's handler for its id. */
package d.a.a;

import android.os.Handler;

public class b_2 implements Runnable {
    public final c_2 a;
    public final a_2 b;
    public final int c;

    public b_2(c_2 scheduler, a_2 job, int id) {
        a = scheduler;
        b = job;
        c = id;
    }

    @Override
    public void run() {
        // Re-arm first (only while this runnable is still the current one for the id), so a
        // callback that throws does not end the series and one that cancels the job still can.
        Handler handler = a.c_4.get(c);
        if (b.g && b.h > 0 && handler != null && a.d_4.get(c) == this) {
            handler.postDelayed(this, b.h);
        }
        if (b.c_4 != null) {
            b.c_4.a(a.a, b);
        }
    }
}
