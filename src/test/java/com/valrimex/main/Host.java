package com.valrimex.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import b.u.t;

/** Test host: the app's statics for this test, a fragment in an activity, the main looper. */
public final class Host {
    public static ActivityController<FragmentActivity> controller;

    /** Statics outlive one test's application: point them at this test's. */
    public static MyApplication app() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        t.e = app.getSharedPreferences(app.getPackageName(), 0);
        com.valrimex.video.AppDatabase.instance = null;
        // the host's part: MediaPlayer gets media info for every data source
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        return app;
    }

    public static <F extends Fragment> F host(F fragment) {
        app();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Texts of the views with that id under root, in layout order. */
    public static java.util.List<String> texts(View root, int id) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, java.util.List<String> out) {
        if (v.getId() == id && v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }
}
