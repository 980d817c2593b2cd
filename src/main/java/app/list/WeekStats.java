/*
 * Holds a task with its total and seven per-day totals, all starting at zero.
 */
package app.list;

public class WeekStats {
  public Task task;
  public long total;
  public long[] dailyTotals;

  public WeekStats(Task task) {
    this.task = task;
    this.dailyTotals = new long[7];
  }
}
