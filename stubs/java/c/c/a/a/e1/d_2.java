/* Stand-in for the video player library (not the real library): the default track selector and
   its parameters. */
package c.c.a.a.e1;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public class d_2 extends l {
    /** The current parameters. */
    public final AtomicReference<c_2> d = new AtomicReference<>(new c_2(Integer.MAX_VALUE, Integer.MAX_VALUE,
            Integer.MAX_VALUE, Integer.MAX_VALUE, true, false, true, Integer.MAX_VALUE, Integer.MAX_VALUE, true, null,
            Integer.MAX_VALUE, Integer.MAX_VALUE, true, false, false, false, null, false, 0, false, false, true,
            false, 0, new SparseArray<>(), new SparseBooleanArray()));

    /** Track selection parameters; equal when all values are equal. */
    public static final class c_2 {
        /** Video: max width, height, frame rate, bitrate. */
        public final int h, i, j, k_3;
        /** Video: exceed constraints if necessary, mixed MIME type and non-seamless adaptiveness. */
        public final boolean l, m, n;
        /** Viewport width and height. */
        public final int o, p;
        /** The viewport orientation may change. */
        public final boolean q;
        /** Preferred audio language. */
        public final String b;
        /** Audio: max channel count, max bitrate. */
        public final int r, s;
        /** Audio: exceed constraints if necessary, mixed MIME type, sample rate and channel count
         *  adaptiveness. */
        public final boolean t, u, v, w;
        /** Preferred text language. */
        public final String c_4;
        /** Select a text track of undetermined language. */
        public final boolean d;
        /** Disabled text track selection flags. */
        public final int e;
        /** Force lowest bitrate, force highest supported bitrate, exceed renderer capabilities if
         *  necessary, allow multiple adaptive selections. */
        public final boolean f, x, y, z;
        /** Tunneling audio session id (0 for none). */
        public final int A;
        /** Per-renderer selection overrides, keyed by track groups. */
        public final SparseArray<Map<c.c.a.a.c1.z, Object>> B;
        /** Disabled renderers. */
        public final SparseBooleanArray C;

        public c_2(int h, int i, int j, int k_3, boolean l, boolean m, boolean n, int o, int p, boolean q, String b,
                int r, int s, boolean t, boolean u, boolean v, boolean w, String c_4, boolean d, int e, boolean f,
                boolean x, boolean y, boolean z, int A, SparseArray<Map<c.c.a.a.c1.z, Object>> B,
                SparseBooleanArray C) {
            this.h = h;
            this.i = i;
            this.j = j;
            this.k_3 = k_3;
            this.l = l;
            this.m = m;
            this.n = n;
            this.o = o;
            this.p = p;
            this.q = q;
            this.b = b;
            this.r = r;
            this.s = s;
            this.t = t;
            this.u = u;
            this.v = v;
            this.w = w;
            this.c_4 = c_4;
            this.d = d;
            this.e = e;
            this.f = f;
            this.x = x;
            this.y = y;
            this.z = z;
            this.A = A;
            this.B = B;
            this.C = C;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof c_2)) {
                return false;
            }
            c_2 other = (c_2) obj;
            return h == other.h && i == other.i && j == other.j && k_3 == other.k_3 && l == other.l
                    && m == other.m && n == other.n && o == other.o && p == other.p && q == other.q
                    && Objects.equals(b, other.b) && r == other.r && s == other.s && t == other.t
                    && u == other.u && v == other.v && w == other.w && Objects.equals(c_4, other.c_4)
                    && d == other.d && e == other.e && f == other.f && x == other.x && y == other.y
                    && z == other.z && A == other.A && overridesEqual(B, other.B) && flagsEqual(C, other.C);
        }

        @Override
        public int hashCode() {
            return Objects.hash(h, i, j, k_3, l, m, n, o, p, q, b, r, s, t, u, v, w, c_4, d, e, f, x, y, z, A);
        }

        private static boolean overridesEqual(SparseArray<Map<c.c.a.a.c1.z, Object>> first,
                SparseArray<Map<c.c.a.a.c1.z, Object>> second) {
            if (first.size() != second.size()) {
                return false;
            }
            for (int index = 0; index < first.size(); index++) {
                int key = first.keyAt(index);
                if (second.indexOfKey(key) < 0 || !Objects.equals(first.valueAt(index), second.get(key))) {
                    return false;
                }
            }
            return true;
        }

        private static boolean flagsEqual(SparseBooleanArray first, SparseBooleanArray second) {
            if (first.size() != second.size()) {
                return false;
            }
            for (int index = 0; index < first.size(); index++) {
                int key = first.keyAt(index);
                if (second.indexOfKey(key) < 0 || first.valueAt(index) != second.get(key)) {
                    return false;
                }
            }
            return true;
        }
    }
}
