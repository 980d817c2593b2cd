/*
 * Binds one series row's views and wires its download and delete icons. A short tap only shows a
 * warning toast, while a long press forwards the row's item and position to the listener with code
 * -9999 from the download icon or -9998 from the delete icon. Listener, item and position are
 * public fields read at press time rather than at construction, so rebinding a recycled holder
 * only means updating them.
 */
package app.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrimex.main.MyApplication;
import com.valrimex.main.R;

public class SeriesViewHolder extends c.e.b.e.b_2 {

    public TextView seriesName;
    public ImageView downloadButton;
    public ImageView deleteButton;
    public ImageView icon;
    public VideoListFragment.VideoActionListener listener;
    public VideoSeries item;
    public int position;

    public SeriesViewHolder(View itemView) {
        super(itemView);
        seriesName = itemView.findViewById(R.id.list_item_series_name);
        icon = itemView.findViewById(R.id.list_item_series_icon);

        deleteButton = itemView.findViewById(R.id.list_item_series_delete);
        downloadButton = itemView.findViewById(R.id.list_item_series_download);

        downloadButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // listener and item must be assigned before the first long press, or this throws
                // a NullPointerException.
                listener.onAction(item, position, 0, -9999);
                // Returning true consumes the long press, so the click listener's toast does not
                // also fire.
                return true;
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MyApplication.getAppContext(),
                        MyApplication.getAppContext().getString(R.string.download_audio_warning), Toast.LENGTH_LONG).show();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MyApplication.getAppContext(),
                        MyApplication.getAppContext().getString(R.string.delete_audio_warning), Toast.LENGTH_LONG).show();
            }
        });

        deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Both long presses pass 0 as the third argument; only the final code tells them
                // apart.
                listener.onAction(item, position, 0, -9998);
                return true;
            }
        });
    }
}
