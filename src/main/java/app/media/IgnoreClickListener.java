package app.media;

import android.view.View;

/**
 * A click listener that does nothing.
 */

public class IgnoreClickListener
        implements View.OnClickListener {

    public IgnoreClickListener(VideoListFragment fragment){

    }

    /**
     * Setting this listener makes the view clickable while ignoring the click.
     */
    @Override
    public void onClick(View v) {}
}
