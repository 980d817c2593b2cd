/*
 * Clicking re-inserts a fixed task into the host fragment's adapter list at a fixed position.
 */
package app.list;

import android.view.View;

public class AddNoteClickListener implements View.OnClickListener {
    public final Task note;
    public final int position;
    public final TrackerFragment host;

    public AddNoteClickListener(TrackerFragment host, Task note, int position) {
        this.host = host;
        this.note = note;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        host.taskAdapter.tasks.add(position, note);
        // Notifies only the one inserted row, and must follow the add so the adapter sees the new
        // list size.
        host.taskAdapter.notifyItemRangeInserted(position, 1);
    }
}
