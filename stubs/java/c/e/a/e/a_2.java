/* Stand-in for the expandable list adapter library: the view holder of an item (child) row. */
package c.e.a.e;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class a_2 extends RecyclerView.ViewHolder {
    public a_2(View itemView) {
        super(itemView);
    }
}
