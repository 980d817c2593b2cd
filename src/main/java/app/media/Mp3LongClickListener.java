/*
 * A long press builds a remote audio address from the row's video mp3 field and opens a chooser,
 * so the user picks the app that plays it.
 */
package app.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valrimex.main.R;
import com.valrimex.video.Video;

public class Mp3LongClickListener implements View.OnLongClickListener {
    public final VideoViewHolder holder;

    public Mp3LongClickListener(VideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // The video tag must be set on this view by binding.
        Video video = (Video) holder.itemView.getTag(R.string.RS_VIDEO);
        String path = "https://media.example" + "/images/mp3/" + video.mp3;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.parse(path), "audio/*");
        ((Activity) holder.context).startActivity(Intent.createChooser(intent, "Choose Player"));
        // Returning false leaves the long press unconsumed, so the view can still deliver its
        // ordinary click on release.
        return false;
    }
}
