/*
 * Holds one video row's views and wires each button to a listener that reports the click to the
 * shared action listener, along with this holder's positions. The adapter sets groupPosition and
 * childPosition on every bind. The listeners read them at click time rather than copying them, so
 * a recycled holder reports the row it currently shows.
 */
package app.media;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrimex.main.R;

public class VideoViewHolder extends c.e.a.e.a_2 {
    public CheckedTextView checkedTitleView;
    public ImageView mp3Button;
    public ImageView videoButton;
    public TextView teacherView;
    public TextView titleView;
    public ImageView trashButton;
    public ImageView downloadButton;

    public Context context;
    public VideoListFragment.VideoActionListener listener;
    public int groupPosition, childPosition;

    public VideoViewHolder(Context context, View itemView, VideoListFragment.VideoActionListener listener) {
        super(itemView);

        checkedTitleView = itemView.findViewById(R.id.list_item_multicheck_title);
        mp3Button = itemView.findViewById(R.id.list_item_mp3);
        videoButton = itemView.findViewById(R.id.list_item_video);
        titleView = itemView.findViewById(R.id.list_item_textview);
        teacherView = itemView.findViewById(R.id.list_item_teacher);
        trashButton = itemView.findViewById(R.id.item_video_trash);
        downloadButton = itemView.findViewById(R.id.item_video_download);
        // Listeners get itemView, where the adapter stores the video tag, rather than the button
        // that was pressed.
        titleView.setOnClickListener(new TitleClickListener(this, itemView));
        mp3Button.setOnLongClickListener(new Mp3LongClickListener(this));
        mp3Button.setOnClickListener(new Mp3ClickListener(this, itemView));
        trashButton.setOnClickListener(new TrashClickListener(this, itemView));
        downloadButton.setOnClickListener(new DownloadClickListener(this, itemView));
        videoButton.setOnClickListener(new VideoClickListener(this, itemView));
        // context and listener are assigned after the wiring; this works because the listeners
        // read them only when clicked.
        this.context = context;
        this.listener = listener;
    }
}
