/*
 * Lists the tracked ranges of one task as RecyclerView rows. loadTaskRanges builds an overlap
 * query for a time window and hands it to loadRows. loadRows reads the ranges table sorted by
 * start and end, then rebuilds rows into a display list: a header, a date heading before each new
 * day, ranges split at a day boundary, and a closing total. onBindViewHolder tells marker rows
 * from real ranges by their end value and fills each row's four text views to match. After
 * loadRows, the shared rows list holds display rows, not the raw query results.
 */
package app.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valrimex.main.MyApplication;
import com.valrimex.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TaskDetailAdapter extends RecyclerView.Adapter<TaskDetailAdapter.RangeViewHolder> {

  public TaskDatabase database;
  public boolean use12Hour = false;
  public ArrayList<TimeRange> rows;

  public TaskDetailAdapter(Context context) {
    database = new TaskDatabase(context);
    // Opening the writable database here runs onCreate or onUpgrade before any query.
    database.getWritableDatabase();
    rows = new ArrayList<>();
    // The preference stores 24-hour display and defaults to true, so use12Hour is its inverse.
    boolean militaryTime = context.getSharedPreferences("setting.pref",
        Context.MODE_PRIVATE).getBoolean("military-time", true);
    use12Hour = !militaryTime;
  }

  @Override
  public int getItemCount() {
    return rows.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // Each position is its own view type, so RecyclerView only reuses a holder for the same
    // position.
    return position;
  }

  @Override
  public RangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View root = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.task_detail_row, parent, false);
    return new RangeViewHolder(root);
  }

  @Override
  public void onBindViewHolder(RangeViewHolder holder, int position) {
    TimeRange range = rows.get(position);
    holder.row = range;

    // Marker rows are told apart by end: TimeRange.HEADER for the header, TimeRange.DAY for a day
    // heading, TimeRange.WEEK for the total.
    switch ((int) range.end) {
      case (int) TimeRange.HEADER:
        // The header names the current view mode by indexing the tracker_views array with the
        // saved view_mode.
        int mode = MyApplication.getAppContext().getSharedPreferences("setting.pref", Context.MODE_PRIVATE).getInt("view_mode", 0);
        String viewStr = MyApplication.getAppContext().getResources().getStringArray(R.array.tracker_views)[mode];
        holder.startView.setText(R.string.VIEW_PERIOD);
        holder.startView.setText(holder.startView.getText()+" : "+viewStr);
        holder.startView.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
        holder.startView.setTypeface(null, Typeface.BOLD);
        holder.startView.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.colorPrimaryDark));

        holder.endView.setText("");
        holder.toView.setText("");
        holder.durationView.setText("");
        break;
      case (int) TimeRange.DAY:
        // A day heading's start is that day's boundary value, printed as a date.
        holder.startView.setText(new SimpleDateFormat("yyyy-MM-dd").format(range.start));
        holder.startView.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.colorPrimaryDark));
        holder.itemView.setBackground(ContextCompat.getDrawable(MyApplication.getAppContext(),R.drawable.border));

        holder.endView.setText("");
        holder.toView.setText("");
        holder.durationView.setText("");
        break;
      case (int) TimeRange.WEEK:
        holder.startView.setText(R.string.Total);
        holder.startView.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.colorPrimaryLighter2_lighter2));

        holder.endView.setText("");
        holder.toView.setText("");

        // For the total row, start holds the summed duration in milliseconds, not a time.
        holder.durationView.setText(AppUtils.formatDuration(range.start));
        holder.durationView.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.colorPrimaryLighter2_lighter2));

        holder.itemView.setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.colorPrimary));
        break;
      default:
        // Shading alternates by list position, which also counts the header and heading rows.
        final boolean shaded = position % 2 == 0;
        if (shaded) {
          holder.itemView
            .setBackgroundColor(MyApplication
            .getAppContext()
            .getResources()
            .getColor(R.color.colorPrimaryLighter2_lighter2));
        }

        if (use12Hour) {
          holder.startView.setText(
              new SimpleDateFormat("hh:mm:ss a").format(holder.row.start));
          holder.endView.setText(holder.row.end == -1 ? "..." : new SimpleDateFormat("hh:mm:ss a").format(holder.row.end));
        } else {
          holder.startView.setText(AppUtils.formatClockTime(holder.row.start));
          holder.endView.setText(holder.row.end == -1 ? "..." : AppUtils.formatClockTime(holder.row.end));
        }

        // An open range (end -1) is measured up to now, so its duration grows on each rebind.
        holder.durationView.setText(AppUtils.formatDuration(
            (holder.row.end == -1 ? System.currentTimeMillis() : holder.row.end) - holder.row.start));
        break;
    }
  }

  /**
   * Matches every range that overlaps the window: it starts before the window ends, and either
   * ends after the window starts or has no end yet. With a 09:00–17:00 window, a range from 08:00
   * to 10:00 matches, but one from 07:00 to 08:30 does not.
   */
  public void loadTaskRanges(int taskId, long start, long end) {
    loadRows(" TASK_ID = ? AND START < ? AND ( END  > ? OR  END  ISNULL )",
        new String[]{String.valueOf(taskId), String.valueOf(end), String.valueOf(start)}
    );
  }

  /**
   * Query results replace the current rows, then the whole list is regrouped with heading, split
   * and total rows. They come ordered by start, then end.
   */
  public void loadRows(String where, String[] whereArgs) {
    rows.clear();
    Cursor c = database.getReadableDatabase().query(TaskDatabase.TRK_TABLE,
                                                    TaskDatabase.RANGE_COLUMNS,
                                                    where, whereArgs, null,
                                                    null, TaskDatabase.TRK_START + "," + TaskDatabase.TRK_END );
    if(c.moveToFirst()) {
      do {
        TimeRange range = new TimeRange(c.getLong(0),
                                        c.isNull(1) ? -1 : c.getLong(1));
        rows.add(range);
      } while(c.moveToNext());
    }
    c.close();

    ArrayList<TimeRange> newRows = new ArrayList<>();
    long weekTotal = 0;
    long lastDay = 0;
    long currDay;

    Calendar calendar = Calendar.getInstance();
    calendar.setFirstDayOfWeek(Calendar.MONDAY);

    for(int i=0; i < rows.size(); i++) {
      TimeRange range = rows.get(i);
      long end = range.end;
      if(end == -1) {
        end = System.currentTimeMillis();
      }

      // Open ranges count up to now. The whole range counts toward the total, even when it reaches
      // outside the queried window.
      long duration = end - range.start;
      weekTotal += duration;
      currDay = AppUtils.startOfDayMillis(range.start);

      // lastDay starts at 0, so the first range always gets a heading. After that, a heading is
      // added only once a range starts at or past the recorded day boundary.
      if(range.start >= lastDay) { //Start of a set
        newRows.add(new TimeRange(currDay, TimeRange.DAY));
      }

      // lastDay becomes the day boundary that AppUtils.startOfDayMillis gives for one day after
      // the start.
      lastDay = AppUtils.startOfDayMillis(range.start + 86400000L);
      // Splits once at that boundary: a range from 22:00 to 02:00 the next day becomes
      // 22:00–00:00, a heading for the new day, and 00:00–02:00. lastDay then moves one day on, so
      // a later range on that new day adds no second heading. An open range has end -1 and is
      // never split.
      if(range.end > lastDay) { //Multiple days
        newRows.add(new TimeRange(range.start, lastDay));
        newRows.add(new TimeRange(lastDay, TimeRange.DAY));
        newRows.add(new TimeRange(lastDay, range.end));
        lastDay += 86400000L;
      } else {
        newRows.add(range);
      }
    }

    // The total goes last and the header first; with no ranges, the list is just these two rows
    // with a total of 0.
    newRows.add(new TimeRange(weekTotal, TimeRange.WEEK));
    newRows.add(0, new TimeRange(weekTotal, TimeRange.HEADER));

    rows = newRows;
    notifyDataSetChanged();
  }

  public class RangeViewHolder extends RecyclerView.ViewHolder {
    public TextView startView;
    public TextView endView;
    public TextView durationView;
    public TextView toView;
    /**
     * Set on each bind to the range this holder shows.
     */
    public TimeRange row;

    public RangeViewHolder(View v) {
      super(v);
      startView = v.findViewById(R.id.time_start);
      toView = v.findViewById(R.id.to);
      endView = v.findViewById(R.id.time_end);
      durationView = v.findViewById(R.id.duration);
    }
  }


}
