/*
 * Toggles mindful mode each time it opens, for example from the foreground notification. It starts
 * the scheduler when the mode is inactive, or else stops it along with the foreground service,
 * then saves the new state and hands itself to a FinishRunnable on a new thread.
 */
package com.valrimex.mindful;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.mindful.MindfulScheduler;
import app.mindful.FinishRunnable;
import app.mindful.MindfulUtils;

import com.valrimex.main.AppGlobals;
import com.valrimex.main.R;

public class NotificationActivity extends AppCompatActivity {
    public MindfulScheduler scheduler ;
    public int minutes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_dummy_mindful);

        scheduler = new MindfulScheduler(this);
        minutes = AppGlobals.getInt("MINDFUL_MINS", 30);
        // on is the state after the toggle, the opposite of what isServiceActive reports now.
        boolean on = !MindfulScheduler.isServiceActive(minutes);
        MindfulUtils.checkAppRunning(this);
        if (on) {
            scheduler.start(minutes);
        } else {
            scheduler.stop(minutes) ;
            this.stopService(new Intent(this, ForegroundService.class));
        }

        // Remember whether mindful mode is now on
        SharedPreferences.Editor editor = AppGlobals.prefs.edit();
        // AppGlobals.prefs is set in MyApplication.onCreate, which runs before any activity.
        editor.putBoolean("IN_MINDFUL", on);
        editor.apply();

        FinishRunnable finishRunnable = new FinishRunnable(this);
        new Thread(finishRunnable).start();
    }
}
