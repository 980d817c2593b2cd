/* Stand-in for Google Play Services GCM network manager: a periodic task (i period, j flex, seconds). */
package com.google.android.gms.gcm;

public class PeriodicTask extends Task {
    public final long i;
    public final long j;

    public PeriodicTask(Builder builder, Object unused) {
        super(builder);
        i = builder.i;
        j = builder.j;
    }

    public static class Builder extends Task.Builder {
        @Override
        public void a() {
            super.a();
            if (i <= 0) throw new IllegalArgumentException("Must provide a positive period");
        }
    }
}
