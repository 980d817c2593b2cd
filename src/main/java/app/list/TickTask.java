/*
 * Refreshes the selected task row once a second while the timer is running, rescheduling itself
 * through the timer's Handler.
 */
package app.list;

import java.util.TimerTask;

public class TickTask
        extends TimerTask {
    public final TaskTimer timer;

    public TickTask(TaskTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        if (timer.running) {
            // the callback is the fragment's holder; refresh the selected row
            TrackerFragment fragment = ((TrackerFragment.TimelineHolder) timer.callback).fragment;

            fragment.recyclerView.setItemAnimator(null);
            fragment.taskAdapter.notifyItemRangeChanged(fragment.selectedPosition, 1);
        }

        // Posted again on every run, so the tick repeats each second whether or not a task is
        // running.
        timer.handler.postDelayed(this, 1000L);
    }
}
