/*
 * Runnable that finishes the NotificationActivity given at construction, so the finish can run
 * later wherever the runnable is handed.
 */
package app.mindful;

import com.valrimex.mindful.NotificationActivity;

public class FinishRunnable implements Runnable {
    public final NotificationActivity activity;

    public FinishRunnable(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
