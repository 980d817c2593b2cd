/* Stand-in for Google Play Services GCM network manager: a one-off task (window i..j, seconds). */
package com.google.android.gms.gcm;

public class OneoffTask extends Task {
    public OneoffTask(Builder builder, Object unused) {
        super(builder);
    }

    public static class Builder extends Task.Builder {
        @Override
        public void a() {
            super.a();
            if (i < 0 || j < i) throw new IllegalArgumentException("Must provide a valid window");
        }
    }
}
