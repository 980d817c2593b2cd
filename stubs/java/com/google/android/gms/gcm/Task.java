/* Stand-in for Google Play Services GCM network manager: the base of scheduled tasks. */
package com.google.android.gms.gcm;

import android.os.Bundle;

public abstract class Task {
    public final int a;
    public final String b;
    public final String c_4;
    public final boolean d;
    public final boolean e;
    public final boolean f;
    public final Bundle h;
    /** Window start (one-off) or period (periodic), and window end or flex, in seconds. */
    public final long i;
    public final long j;

    protected Task(Builder builder) {
        a = builder.a;
        b = builder.b;
        c_4 = builder.c_4;
        d = builder.d;
        e = builder.e;
        f = builder.f;
        h = builder.h;
        i = builder.i;
        j = builder.j;
    }

    public abstract static class Builder {
        /** Required network state. */
        public int a;
        /** Service class name. */
        public String b;
        /** Tag. */
        public String c_4;
        /** Update current. */
        public boolean d;
        /** Persisted. */
        public boolean e;
        /** Requires charging. */
        public boolean f;
        /** Extras. */
        public Bundle h;
        public long i = -1L;
        public long j = -1L;

        /** Validates the builder. */
        public void a() {
            if (b == null) throw new IllegalArgumentException("Must provide a service");
            if (c_4 == null || c_4.length() > 100) throw new IllegalArgumentException("Must provide a tag of at most 100 chars");
        }
    }
}
