/*
 * Toggles the bell from the fragment's play button. It starts or stops the scheduler with the
 * fragment's current minutes, swaps the button drawable, then flips running, so each click
 * reverses the one before.
 */
package app.mindful;

import android.view.View;

import com.valrimex.main.R;

public class PlayButtonListener implements View.OnClickListener {

    public final MindfulFragment fragment;

    public PlayButtonListener(MindfulFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.running) {
            fragment.scheduler.start(fragment.minutes);
            fragment.playButton.setBackgroundResource(R.drawable.mindful_btn_stop);
        } else {
            fragment.scheduler.stop(fragment.minutes);
            fragment.playButton.setBackgroundResource(R.drawable.mindful_btn_play);
        }
        fragment.running = !fragment.running;
    }
}
