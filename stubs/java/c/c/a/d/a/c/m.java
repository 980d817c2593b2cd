/* Stand-in for the Play in-app update library (an app-store service): the service connection. */
package c.c.a.d.a.c;

import android.os.Handler;
import android.os.Looper;

/** Runs queued operations by posting them to the main looper. */
public class m<T> {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void a(o operation) {
        handler.post(operation);
    }
}
