/*
 * Binds the tasks held by a TaskStore to card views in a RecyclerView and turns taps on those
 * cards into numbered actions for a SyncListener. The adapter keeps the store's own task list
 * rather than a copy, so changes to that list show on the next bind or notify. onBindViewHolder
 * fills each card with the elapsed time, the task name, a colored gradient chosen from the row
 * position, and a play or pause state. The view holder sends action 1001 for start or stop, 1002
 * for the detail button and 1003 for a long press, each with the row position.
 */
package app.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.valrimex.main.R;

import java.util.ArrayList;

public class TaskAdapter
        extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
    /**
     * Same list object as store.tasks, set in the constructor.
     */
    public ArrayList<Task> tasks;
    public Context context;
    public TaskStore store;
    /**
     * hue_base offsets the second gradient colour from the first, and hue_step spaces hues between
     * rows, both in degrees.
     */
    public int hue_base = 70;
    public int hue_step = 50;
    public SyncListener listener;

    public TaskAdapter(Context context, TaskStore taskStore, SyncListener syncListener) {
        this.context = context;
        this.store = taskStore;
        this.tasks = store.tasks;
        listener = syncListener;
    }

    @Override
    public long getItemId(int position) {
        // Gives the task id as the row id, which RecyclerView uses when stable ids are turned on.
        return tasks.get(position).taskId;
    }

    @Override
    public TaskAdapter.TaskViewHolder onCreateViewHolder(ViewGroup parent, int view_type) {
        View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycard, parent, false);

        return new TaskViewHolder(card);
    }

    @Override
    public void onBindViewHolder(TaskAdapter.TaskViewHolder viewHolder, int i) {

        // Elapsed time is truncated to whole seconds before formatting: 12345 ms becomes 12, then
        // 12000.
        viewHolder.timeStamp.setText(context.getString(R.string.TIME,
                AppUtils.formatDuration((tasks.get(i).getElapsedTime() / 1000L) * 1000L)));

        viewHolder.taskView.setText(R.string.tracker_task_detail);
        boolean running = tasks.get(i).isRunning();
        // For row 2 with the defaults, hue1 = (100 + 30) % 360 = 130 and hue2 = (100 + 30 + 80) %
        // 360 = 210. Neighbouring rows get different gradients, and the hues wrap around as the
        // position grows.
        int hue1 = ((i * hue_step) + (i * 15)) % 360;
        int hue2 = ((i * hue_step) + (i * 15) + (hue_base + i * 5)) % 360;

        float[] hsv1 = {hue1, 0.5f, 0.95f};
        float[] hsv2 = {hue2, 0.5f, 0.95f};

        // Both colours are blended 35 percent toward colorPrimary, so every card is tinted toward
        // that colour.
        int c1 = ColorUtils.blendARGB(Color.HSVToColor(hsv1), context.getResources().getColor(R.color.colorPrimary), 0.35f);
        int c2 = ColorUtils.blendARGB(Color.HSVToColor(hsv2), context.getResources().getColor(R.color.colorPrimary), 0.35f);

        GradientDrawable gradient = new GradientDrawable();
        gradient.setCornerRadius(10.0f);
        gradient.setColors(new int[]{c1, c2});
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradient.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        viewHolder.bigImage.setBackground(gradient);
        viewHolder.bigImage.setText(tasks.get(i).name);
        // Running tasks show a pause icon, the stop label and the accent time colour; stopped ones
        // show the play icon, the play label and colorPrimaryDark.
        viewHolder.runImage.setImageResource(running ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (running) {
            viewHolder.runName.setText(context.getResources().getString(R.string.tracker_stop));
            viewHolder.runName.setBackground(null);
            viewHolder.timeStamp.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            viewHolder.runName.setText(context.getResources().getString(R.string.tracker_play));
            viewHolder.timeStamp.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            viewHolder.runName.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * Looks up the card's child views once and attaches listeners that read the holder's current
     * adapter position, so a recycled holder reports whichever row it shows now.
     */
    public class TaskViewHolder
            extends RecyclerView.ViewHolder {

        public TextView timeStamp;
        public TextView bigImage;
        public TextView runName;
        public ImageView runImage;
        public Button taskView;
        public View cardForeground;
        public RelativeLayout cardForegroundLayout;

        public TaskViewHolder(View view) {

            super(view);

            bigImage = view.findViewById(R.id.big_image);
            runImage = view.findViewById(R.id.run_img);
            taskView = view.findViewById(R.id.task_view);
            runName = view.findViewById(R.id.run_name);

            timeStamp = view.findViewById(R.id.time_stamp);

            // cardForeground and cardForegroundLayout are both looked up by the id cardForeground,
            // so they refer to the same view.
            cardForeground = view.findViewById(R.id.cardForeground);

            cardForegroundLayout = view.findViewById(R.id.cardForeground);

            View.OnClickListener startClicked = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or laid out, and that value is passed on as is.
                    int index = getAdapterPosition();
                    listener.onAction(1001, index, null, null);

                }
            };

            // The icon and its label share one listener, so both send action 1001.
            runImage.setOnClickListener(startClicked);
            runName.setOnClickListener(startClicked);

            taskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    int index = getAdapterPosition();
                    listener.onAction(1002, index, null, null);
                }
            });


            View.OnLongClickListener foreLongClick = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {

                    listener.onAction(1003, getAdapterPosition(), null, null);
                    // Returning false leaves the long press unconsumed, so other handling of the
                    // event can still run.
                    return false;
                }
            };

            // All five views send action 1003 on a long press, so a long press anywhere on the
            // card is reported.
            cardForeground.setOnLongClickListener(foreLongClick);
            bigImage.setOnLongClickListener(foreLongClick);
            runImage.setOnLongClickListener(foreLongClick);
            runName.setOnLongClickListener(foreLongClick);
            taskView.setOnLongClickListener(foreLongClick);
        }
    }
}
