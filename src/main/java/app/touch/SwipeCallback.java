/*
 * Turns ItemTouchHelper swipes into calls on a generic listener. A swipe reports action 1002 and
 * the adapter position, then rebinds that row so it slides back. Drag moves are always refused.
 */
package app.touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A swipe sends action 1002 with the row's position to the listener, and the row comes back into
 * place. Rows are not moved.
 */
public class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    public interface SwipeListener {
        void onAction(int actionId, int position, String token, Object info);
    }

    public final SwipeListener listener;

    public SwipeCallback(int dragDirs, int swipeDirs, SwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        listener.onAction(1002, position, null, null);
        RecyclerView recyclerView = (RecyclerView) viewHolder.itemView.getParent();
        // Rebinding the swiped row undoes its swiped-away state, so the row reappears instead of
        // leaving a gap in the list.
        recyclerView.getAdapter().notifyItemChanged(position);
    }
}
