/* Stand-in for the video player library (not the real library): the analytics collector. It keeps
   the media periods that its media sources report. */
package c.c.a.a.v0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class a_2 {
    /** The media periods that are currently open. */
    public final c_2 e = new c_2();

    /** A media period was created; called on the handler the source was given. */
    public void N(int windowIndex, Object periodId) {
        e.a.add(new b_2(periodId, windowIndex));
    }

    /** A media period was released. */
    public void O(int windowIndex, Object periodId) {
        for (Iterator<b_2> iterator = e.a.iterator(); iterator.hasNext(); ) {
            b_2 period = iterator.next();
            if (period.c == windowIndex && period.a.equals(periodId)) {
                iterator.remove();
            }
        }
    }

    /** Factory. */
    public static final class a_3 {
        public a_2 a() {
            return new a_2();
        }
    }

    /** A media period: a its id, c its window index. */
    public static final class b_2 {
        public final Object a;
        public final int c;

        b_2(Object a, int c) {
            this.a = a;
            this.c = c;
        }
    }

    /** The open media periods. */
    public static final class c_2 {
        public final List<b_2> a = new ArrayList<>();
    }
}
