/*
 * Robolectric tests that run PlayerActivity through its lifecycle. Launched with a URL extra, the
 * activity shows its progress bar until the player reports ready, and its media source holds that
 * URL. Stopping releases the player and keeps its window, position and play-when-ready; a restart
 * builds a new player from them. Without the extra, the activity finishes during create.
 */
package com.valrimex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.valrimex.main.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private static final String URL = "https://stream.host.example/v/a15/3.mp4";

    /**
     * Polls at most 200 times with a 10 ms sleep each, so it waits about 2 s in all. Ready is
     * acknowledged from the internal player's own playback thread, so real time has to pass. On
     * timeout it returns without error, and the caller's visibility assertion then fails.
     */
    private static void awaitReady(PlayerActivity activity) throws InterruptedException {
        for (int i = 0; i < 200 && activity.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            Host.idle();
        }
    }

    private static ActivityController<PlayerActivity> start() {
        Intent intent = new Intent(Host.app(), PlayerActivity.class).putExtra("STR_VIDEO_URL", URL);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    @Test
    public void playsTheGivenUrlAndHidesProgressWhenReady() throws Exception {
        Intent intent = new Intent(Host.app(), PlayerActivity.class).putExtra("STR_VIDEO_URL", URL);
        // Calls only create(), so the progress bar can be checked before start() builds the
        // player.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).create();
        PlayerActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        controller.start().resume().visible();
        // The cast reads the Uri that the extractor media source kept from the intent's URL.
        assertEquals(android.net.Uri.parse(URL), ((c.c.a.a.c1.s) activity.player.A).a);
        awaitReady(activity);
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
        assertTrue(activity.playerView.getKeepScreenOn());
        controller.pause().stop().destroy();
    }

    @Test
    public void stopReleasesAndRestartResumesAtPosition() throws Exception {
        ActivityController<PlayerActivity> controller = start();
        PlayerActivity activity = controller.get();
        awaitReady(activity);
        c.c.a.a.t0 first = activity.player;
        // Seeks to 5000 ms in window 0, which the player applies at once. The position then grows
        // with real time while the player is ready and playing, so the value saved at stop is at
        // least 5000.
        first.m(0, 5000);
        // Taken before stop, since stopping sets activity.player to null; x then shows that the
        // old internal player handled its release message.
        c.c.a.a.a0 internal = first.c_4.f;
        controller.pause().stop();
        assertNull(activity.player);
        assertTrue(internal.x);
        assertTrue(activity.position >= 5000);
        assertEquals(0, activity.windowIndex);
        assertTrue(activity.playWhenReady);
        long saved = activity.position;
        controller.start().resume();
        assertNotSame(first, activity.player);
        // The new player starts at the saved position and keeps moving from there, hence >= rather
        // than equality.
        assertTrue(activity.player.A() >= saved);
        controller.pause().stop().destroy();
    }

    @Test
    public void finishesWithoutUrl() {
        // Built without an intent, so there is no URL extra.
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }
}
