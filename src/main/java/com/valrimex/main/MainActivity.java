/*
 * Sets up the tabbed main screen and handles the tracker's menu. onCreate fills MainPagerAdapter
 * with four fragments and their titles, binds it to the ViewPager and tabs, and starts
 * MqttService. The sync item opens both task databases and hands them to SyncTask, which reports
 * back through onAction. Action 14 then shows the result and makes the tracker reload its list.
 */
package com.valrimex.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.info.InfoFragment;
import app.list.SyncListener;
import app.list.SyncTask;
import app.list.TaskDatabase;
import app.list.TrackerFragment;
import app.media.VideoListFragment;
import app.mindful.MindfulFragment;
import app.ui.DateRangeClickListener;
import app.ui.MainPagerAdapter;
import app.ui.PageChangeListener;

import com.google.android.material.tabs.TabLayout;
import com.valrimex.mqtt.MqttService;

/**
 * The main screen: the tracker, the bell, the lectures and the info page in tabs. It runs the
 * tracker's menu (the view-range chooser and the sync of the task database to DB_PATH) and starts
 * the push notifications.
 */
public class MainActivity extends UpgradeActivity implements SyncListener {
    public SharedPreferences prefs;
    public MainPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("setting.pref", MODE_PRIVATE);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        // Fragments and titles are parallel lists, so each pair must be added together. The
        // tracker must stay first, because onAction fetches it as item 0.
        pagerAdapter.fragments.add(new TrackerFragment());
        pagerAdapter.titles.add(getString(R.string.tab_tracker));
        pagerAdapter.fragments.add(new MindfulFragment());
        pagerAdapter.titles.add(getString(R.string.tab_mindful));
        pagerAdapter.fragments.add(new VideoListFragment());
        pagerAdapter.titles.add(getString(R.string.tab_lectures));
        pagerAdapter.fragments.add(new InfoFragment());
        pagerAdapter.titles.add(getString(R.string.tab_info));

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        tabs = findViewById(R.id.tabs);
        // The tabs are built from the pager's adapter, so the adapter is set on the pager first.
        tabs.setupWithViewPager(viewPager);

        // push notifications run in their own service while the app is open and after
        startService(new Intent(this, MqttService.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_view_mode) {
            // The index of the chosen label from R.array.tracker_views goes to
            // DateRangeClickListener.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.VIEW_PERIOD)
                    .setItems(R.array.tracker_views, new DateRangeClickListener(this))
                    .show();
            return true;
        }
        if (item.getItemId() == R.id.action_sync) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setTitle(R.string.tracker_sync);
            dialog.show();
            TaskDatabase taskDatabase = new TaskDatabase(this);
            SQLiteDatabase local = taskDatabase.getWritableDatabase();
            // Opens the file at DB_PATH, creating an empty database there if it is missing.
            SQLiteDatabase remote = SQLiteDatabase.openOrCreateDatabase(TrackerFragment.DB_PATH, null);
            // A new SQLite file has user version 0. It then gets the tracker's tables and the
            // local version, so both sides carry the same schema before merging.
            if (remote.getVersion() == 0) {
                taskDatabase.onCreate(remote);
                remote.setVersion(local.getVersion());
            }
            // Local first and remote second. The outcome arrives later through onAction with
            // action 14.
            new SyncTask(this, dialog).execute(local, remote);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Action 14 is the end of a sync: position is its result code, parameter1 the synced file.
     */
    @Override
    public void onAction(int action, int position, String parameter1, Object parameter2) {
        if (action == 14) {
            // Result code 1000 means success and names the synced file, as the sync test expects;
            // any other code shows the failure message.
            Toast.makeText(this, position == 1000 ? getString(R.string.tracker_synced, parameter1)
                    : getString(R.string.tracker_sync_failed), Toast.LENGTH_LONG).show();
            TrackerFragment tracker = (TrackerFragment) pagerAdapter.getItem(0);
            // Re-applying the current view mode reloads the list, so merged rows and times appear.
            tracker.setViewMode(tracker.viewMode);
        }
    }
}
