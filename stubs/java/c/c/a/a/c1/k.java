/* Stand-in for the video player library (not the real library): the base media source. Preparing
   it creates one media period (window 0) and reports it to the event listeners. */
package c.c.a.a.c1;

import android.os.Handler;

import c.c.a.a.v0.a_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class k implements p {
    private final Map<a_2, Handler> listeners = new ConcurrentHashMap<>();

    @Override
    public void a() {
        Object periodId = new Object();
        for (Map.Entry<a_2, Handler> entry : listeners.entrySet()) {
            a_2 listener = entry.getKey();
            Handler handler = entry.getValue();
            handler.post(() -> {
                // Skipped when the listener was removed in the meantime.
                if (listeners.get(listener) == handler) {
                    listener.N(0, periodId);
                }
            });
        }
    }

    @Override
    public void d(a_2 listener) {
        listeners.remove(listener);
    }

    @Override
    public void g(Handler handler, a_2 listener) {
        listeners.put(listener, handler);
    }
}
