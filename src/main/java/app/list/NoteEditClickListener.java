/*
 * Dialog button handler that renames the fragment's selected task to the text field's content,
 * saves it through the fragment's task store, then refreshes only the row at the selected
 * position.
 */
package app.list;

import android.content.DialogInterface;
import android.widget.EditText;

public class NoteEditClickListener implements DialogInterface.OnClickListener {
    public final TrackerFragment fragment;
    public final EditText input;

    public NoteEditClickListener(TrackerFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final String name = input.getText().toString();
        fragment.selectedTask.name = name;
        fragment.taskStore.update(fragment.selectedTask);
        fragment.taskAdapter.notifyItemRangeChanged(fragment.selectedPosition, 1);
    }
}
