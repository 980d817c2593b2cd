/*
 * Walks through the app as a user would, with native graphics so screens really render. It starts
 * a local server through Host.server, shows the splash, then follows the intent the splash starts
 * into MainActivity and selects each tab in turn. show renders the decor view into a bitmap,
 * prints the texts that collect finds and writes a PNG named after the screen. The clock is moved
 * on by fixed amounts so the splash is captured before it hands over, and each page settles before
 * its snapshot.
 */
package com.valrimex.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host as a user opens it: the splash, then the main screen and each tab.
 * For every screen it prints the visible texts and writes target/screens/NAME.png. Not part of the
 * test run: mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        System.out.println("app server stand-in: " + Host.server());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The clock moves in two steps so the splash is captured first; the intent it started is
        // only read after the second step.
        idle(2500);
        show("splash", splash);
        idle(1000);
        Intent main = shadowOf(splash).getNextStartedActivity();
        // Building MainActivity from the splash's own intent keeps whatever extras it passed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        for (int i = 0; i < activity.pagerAdapter.getCount(); i++) {
            activity.tabs.getTabAt(i).select();
            activity.viewPager.setCurrentItem(i, false); // ends the smooth scroll the host does not draw
            idle(500);
            if (i == 2) { // the lectures: fetch the list from the server, as the sync button does
                activity.findViewById(R.id.upd_data).performClick();
                // Waits until the server's reply has put at least one series row on screen; await
                // gives up silently after twenty seconds, so the snapshot may then show an empty
                // list.
                Host.await(() -> activity.findViewById(R.id.list_item_series_name) != null);
            }
            // The tab's page title becomes the PNG file name.
            show(activity.pagerAdapter.getPageTitle(i).toString(), activity);
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view has its size from setup's layout; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + ":" + texts);
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view's whole subtree is skipped, since isShown is false for every descendant of
        // a hidden view.
        if (!view.isShown()) {
            return;
        }
        // Only non-empty texts with some part on screen are printed, each in square brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
