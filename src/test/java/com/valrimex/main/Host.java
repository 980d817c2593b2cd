/*
 * Shared test plumbing that points the app's static singletons at the current Robolectric
 * application and drives the main looper. It can also start a local app server and store its URL
 * in the settings, or host a fragment in a fresh FragmentActivity. app clears the cached video
 * database and Retrofit clients so they are rebuilt for this test, so it must run before anything
 * reads them. server and host both call app, and await uses idle.
 */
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

/** Test host: the app's statics for this test, a fragment in an activity, the main looper. */
public final class Host {
    /**
     * Holds the activity from the last host call so tests can reach it, and each call replaces it.
     */
    public static ActivityController<FragmentActivity> controller;

    /** Statics outlive one test's application: point them at this test's. */
    public static MyApplication app() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        AppGlobals.prefs = app.getSharedPreferences(app.getPackageName(), 0);
        // Nulling these cached instances forces lazy rebuilds against this test's application and
        // settings.
        com.valrimex.video.AppDatabase.instance = null;
        base.net.RetrofitClient.retrofit = null;
        base.net.RetrofitClient.storageRetrofit = null;
        // Retrofit tells Android by the VM's name: under the JVM host it would call back on
        // OkHttp's threads, not on the main looper as on a device.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        // The builder is made only so Retrofit settles its platform while the property reads
        // Dalvik, and the real value is put back right after.
        new retrofit2.Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        // the host's part: MediaPlayer gets media info for every data source
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        return app;
    }

    /** The app server's stand-in (stubs/server) on this machine; the settings point at it. */
    public static String server() throws java.io.IOException {
        // Port 0 lets the server pick a free port, and the real port is read back from its
        // address.
        int port = appserver.AppServer.start(0, java.nio.file.Paths.get("stubs/server/data")).getAddress().getPort();
        String url = "http://127.0.0.1:" + port + "/";
        app().getSharedPreferences("setting.pref", 0).edit().putString("SERVER_URL", url)
                .putString("STORAGE_URL", url).putString("PING_COMMAND", "ping -c 1 127.0.0.1").commit();
        // Clears the client again because the settings changed after app() cleared it, so the next
        // request uses the new SERVER_URL.
        base.net.RetrofitClient.retrofit = null;
        return url;
    }

    /** Runs the main looper until the condition holds, for up to twenty seconds. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 2000 rounds of a 10 ms sleep give the twenty seconds. The loop stops early once the
        // condition holds and never fails on timeout, so callers assert afterwards.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    public static <F extends Fragment> F host(F fragment) {
        app();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment to the content view synchronously, and the idle that follows
        // runs any work it posted.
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
        // Each view is checked before its children, which gives depth-first layout order.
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
