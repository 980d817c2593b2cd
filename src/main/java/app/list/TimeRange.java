/*
 * Holds one time range or a display marker, with value equality, a sort order by start then end,
 * and a short text form printed with the shared TIME_FORMAT.
 */
package app.list;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A start and end in milliseconds. An end of -1 means the range is still open. WEEK, DAY and
 * HEADER are end values that mark display rows.
 */
public class TimeRange implements Comparable{

  /**
   * Static and replaceable: TrackerFragment swaps in a 24-hour or 12-hour pattern from the
   * military-time preference, which changes every later toString result.
   */
  public static DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
  public static final long WEEK = -999;
  public static final long DAY = -99;
  public static final long HEADER = -9999;
  public static final long   ALL = -1;
  public static final int[] DISPLAY_CODES = {11, 12, 13, 14};
  public long start;
  public long end;

  public TimeRange(long start, long end) {
    this.start = start;
    this.end = end;
  }

  @Override
  public boolean equals(Object object)
  {
    boolean sameSame = false;

    if (object != null && object instanceof TimeRange)
    {
      sameSame = ((TimeRange) object).start == this.start &&
                 ((TimeRange) object).end == this.end;
    }

    return sameSame;
  }

  @Override
  public int hashCode()
  {
    // Equal ranges give equal hashes, matching equals; the sum is truncated to int.
    return (int)(start + (end * 101));
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    Date date = new Date(start);
    stringBuilder = stringBuilder.append(TIME_FORMAT.format(date))
        .append(" - ");
    if (end != -1) {
      date = new Date(end);
      stringBuilder = stringBuilder.append(TIME_FORMAT.format(date));
    } else {
      stringBuilder = stringBuilder.append("...");
    }
    return stringBuilder.toString();
  }

  @Override
  public int compareTo(Object o) {
    int retVal = -1;
    final TimeRange timeRange = (TimeRange) o;
    if (start >= timeRange.start) {
      // With equal starts, a closed range sorts before an open one (end == -1).
      if (start == timeRange.start && end != -1) {
        // Two closed ranges with the same start order by end, so (100, 200) sorts before (100,
        // 300). Two open ones compare as 0, and an open one sorts after a closed one.
        if (timeRange.end == -1 || end < timeRange.end) {
          return retVal;
        }
        if (end == timeRange.end) {
          return 0;
        }
      }
      retVal = start == timeRange.start && end == timeRange.end ? 0 : 1;
    }
    return retVal;
  }
}
