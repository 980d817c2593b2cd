package app.media;

import android.view.View;

/**
 * A click listener that does nothing.
 */

public class NoopClickListener implements View.OnClickListener{

    public NoopClickListener(VideoListFragment fragment){ }

    /**
     * Setting this listener makes the view clickable while ignoring the click.
     */
    @Override
    public void onClick(View v) {
    }
}
