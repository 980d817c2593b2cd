/* Stand-in for the expandable list adapter library: the base RecyclerView adapter that shows
 * groups with their items beneath them, and expands or collapses a group when its row is tapped. */
package c.e.a;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import c.e.a.d.b_2;

import java.util.Arrays;
import java.util.List;

/**
 * The flat list holds, for each group in order, one group row, followed by one row per item of
 * that group while the group is expanded. All groups start collapsed.
 */
public abstract class a_2<GVH extends c.e.b.e.b_2, CVH extends c.e.a.e.a_2>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_CHILD = 1;
    public static final int TYPE_GROUP = 2;

    /** The groups and their expanded flags; both fields may be replaced from outside. */
    public static class State {
        /** The groups, in display order. A null list counts as empty. */
        public List<? extends b_2> a;
        /** One expanded flag per group; missing entries (short or null array) count as collapsed. */
        public boolean[] b;

        public State(List<? extends b_2> groups) {
            a = groups;
            b = new boolean[groups == null ? 0 : groups.size()];
        }
    }

    public State c;
    /** Told about each tap on a group row, before the group is toggled; may be null. */
    public c.e.b.c.b_2 e;
    /** Told after a group has been expanded or collapsed; may be null. */
    public c.e.a.c.a_2 g;

    public a_2(List<? extends b_2> groups) {
        c = new State(groups);
    }

    // ---- what the app implements ----

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, int groupIndex, b_2 group);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, int groupIndex, b_2 group,
                                               int childIndex);

    // ---- position helpers ----

    public int groupCount() {
        return c.a == null ? 0 : c.a.size();
    }

    public b_2 group(int groupIndex) {
        return c.a.get(groupIndex);
    }

    public boolean isGroupExpanded(int groupIndex) {
        return c.b != null && groupIndex >= 0 && groupIndex < c.b.length && c.b[groupIndex];
    }

    /** Number of item rows a group shows while expanded. */
    public int childCount(int groupIndex) {
        b_2 group = c.a.get(groupIndex);
        return group == null ? 0 : group.getItemCount();
    }

    private int rowsOf(int groupIndex) {
        return 1 + (isGroupExpanded(groupIndex) ? childCount(groupIndex) : 0);
    }

    /**
     * Returns {groupIndex, childIndex} for a flat position; childIndex is -1 for a group row.
     * Returns null when the position is outside the list.
     */
    public int[] locate(int flatPosition) {
        if (flatPosition < 0) {
            return null;
        }
        int start = 0;
        for (int i = 0, n = groupCount(); i < n; i++) {
            int rows = rowsOf(i);
            if (flatPosition < start + rows) {
                return new int[] {i, flatPosition - start - 1};
            }
            start += rows;
        }
        return null;
    }

    /** Group index of the row at a flat position, or -1 when outside the list. */
    public int groupIndexOf(int flatPosition) {
        int[] at = locate(flatPosition);
        return at == null ? -1 : at[0];
    }

    /** Child index of the row at a flat position; -1 for a group row or outside the list. */
    public int childIndexOf(int flatPosition) {
        int[] at = locate(flatPosition);
        return at == null ? -1 : at[1];
    }

    /** Flat position of a group's own row. */
    public int flatPositionOfGroup(int groupIndex) {
        int pos = 0;
        for (int i = 0; i < groupIndex; i++) {
            pos += rowsOf(i);
        }
        return pos;
    }

    // ---- expand / collapse ----

    /**
     * Toggles the group the row at this flat position belongs to (its own row or one of its
     * items), notifies the change, and returns whether that group is now expanded. Returns false
     * and changes nothing when the position is outside the list.
     */
    public boolean f(int flatPosition) {
        int groupIndex = groupIndexOf(flatPosition);
        if (groupIndex < 0) {
            return false;
        }
        boolean expand = !isGroupExpanded(groupIndex);
        setGroupExpanded(groupIndex, expand);
        return expand;
    }

    /** Expands or collapses one group, inserting or removing its item rows. */
    public void setGroupExpanded(int groupIndex, boolean expand) {
        if (groupIndex < 0 || groupIndex >= groupCount() || isGroupExpanded(groupIndex) == expand) {
            return;
        }
        int groupPos = flatPositionOfGroup(groupIndex);
        int children = childCount(groupIndex);
        if (c.b == null || c.b.length < groupCount()) {
            c.b = c.b == null ? new boolean[groupCount()] : Arrays.copyOf(c.b, groupCount());
        }
        c.b[groupIndex] = expand;
        notifyItemChanged(groupPos);
        if (children > 0) {
            if (expand) {
                notifyItemRangeInserted(groupPos + 1, children);
            } else {
                notifyItemRangeRemoved(groupPos + 1, children);
            }
        }
        if (g != null) {
            g.a(groupIndex, expand);
        }
    }

    /** Called when a group row is tapped. */
    public void onGroupClick(int flatPosition) {
        if (e != null && e.a(flatPosition)) {
            return;
        }
        f(flatPosition);
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0, n = groupCount(); i < n; i++) {
            count += rowsOf(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return childIndexOf(position) < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_GROUP) {
            return onCreateChildViewHolder(parent, viewType);
        }
        final GVH holder = onCreateGroupViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                onGroupClick(pos);
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at == null) {
            return;
        }
        b_2 group = c.a.get(at[0]);
        if (at[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, at[0], group);
        } else {
            onBindChildViewHolder((CVH) holder, position, at[0], group, at[1]);
        }
    }
}
