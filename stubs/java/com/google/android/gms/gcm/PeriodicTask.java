/* Stand-in for Google Play Services GCM network manager: a periodic task (i period, j flex, seconds). */
package com.google.android.gms.gcm;

public class PeriodicTask extends Task {
    public PeriodicTask(Builder builder, Object unused) {
        super(builder);
    }

    public static class Builder extends Task.Builder {
        @Override
        public void a() {
            super.a();
            if (i <= 0) throw new IllegalArgumentException("Must provide a positive period");
        }
    }
}
