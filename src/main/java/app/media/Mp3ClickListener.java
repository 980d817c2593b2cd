/*
 * Passes the row's tagged video and its group and child positions to the holder's action listener
 * with action code 1.
 */
package app.media;

import android.view.View;

import com.valrimex.main.R;

public class Mp3ClickListener implements View.OnClickListener {
    public final VideoViewHolder holder;
    public final View view;

    public Mp3ClickListener(VideoViewHolder holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        holder.listener.onAction(view.getTag(R.string.RS_VIDEO), holder.groupPosition, holder.childPosition, 1);
    }
}
