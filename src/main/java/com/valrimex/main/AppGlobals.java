/*
 * Static holders shared across the app.
 */
package com.valrimex.main;

import android.content.SharedPreferences;

/**
 * The app's holder of statics: the shared preferences that MyApplication opens once.
 */
public class AppGlobals {
    public static SharedPreferences prefs;
    /** The video player's shared bandwidth meter. */
    public static c.c.a.a.g1.o bandwidthMeter;

    /**
     * prefs must be set first; while it is null this throws NullPointerException.
     */
    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
}
