/*
 * Robolectric tests for InfoFragment. Site buttons and list cards must open their links, a click
 * on the list must toggle the hidden panel, and resuming must restart the buttons' animations with
 * rising offsets.
 */
package app.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import com.valrimex.main.Host;
import com.valrimex.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    private InfoFragment fragment;
    /**
     * The three site buttons, in the order whose animation offsets the resume test checks.
     */
    private final int[] buttons = {R.id.info_btn1, R.id.info_btn2, R.id.info_btn3};

    @Before
    public void setUp() {
        fragment = Host.host(new InfoFragment());
    }

    private Intent opened() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next
        // activity started after the last one read.
        return shadowOf(Host.controller.get()).getNextStartedActivity();
    }

    @Test
    public void siteButtonsShowTitlesAndOpenTheirLinks() {
        Button first = fragment.rootView.findViewById(R.id.info_btn1);
        // The label holds a line break between its two parts.
        assertEquals("範例書房\n網站", first.getText().toString());
        first.performClick();
        Intent intent = opened();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://books.sample.example", intent.getDataString());
        fragment.rootView.findViewById(R.id.info_btn3).performClick();
        // Only the third button's intent is left, because the first one was already read.
        assertEquals("https://foundation.sample.example", opened().getDataString());
    }

    @Test
    public void cardsFollowInfoArrayAndOpenTheirLinks() {
        String[] titles = fragment.getResources().getStringArray(R.array.info_array);
        assertEquals(titles.length, fragment.adapter.getItemCount());
        assertEquals(List.of(titles), Host.texts(fragment.recyclerView, R.id.tv1));
        // Card 1 is checked against entry 1 of the link array, so cards and links pair by index.
        View card = fragment.recyclerView.getChildAt(1).findViewById(R.id.info_card_item);
        card.performClick();
        assertEquals(fragment.getResources().getStringArray(R.array.info_array_link)[1], opened().getDataString());
        assertTrue(card.getAnimation() instanceof TranslateAnimation);
    }

    @Test
    public void clickOnListTogglesHiddenPanel() {
        assertEquals(View.GONE, fragment.hiddenPanel.getVisibility());
        fragment.recyclerView.performClick();
        assertEquals(View.VISIBLE, fragment.hiddenPanel.getVisibility());
        fragment.recyclerView.performClick();
        assertEquals(View.GONE, fragment.hiddenPanel.getVisibility());
    }

    @Test
    public void resumeStaggersButtonAnimations() {
        // Pausing and resuming the hosting activity replays the entrance animations.
        Host.controller.pause().resume();
        for (int i = 0; i < 3; i++) {
            // Offsets rise by 200 ms per button: 0, 200, 400.
            assertEquals(200L * i, fragment.rootView.findViewById(buttons[i]).getAnimation().getStartOffset());
        }
    }
}
