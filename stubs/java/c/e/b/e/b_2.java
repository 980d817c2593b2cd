/* Stand-in for the expandable list adapter library: the view holder of a group row. The adapter
 * sets the click listener on itemView that expands or collapses the group. */
package c.e.b.e;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class b_2 extends RecyclerView.ViewHolder {
    public b_2(View itemView) {
        super(itemView);
    }
}
