/*
 * Lists the recorded time ranges of one task, picked by the "view_mode" and "task_id" intent
 * extras. Modes 0 to 2 turn today, the current week or the previous week into a start and end time
 * in milliseconds, using the week start stored in preferences. Mode 3 loads every row of the task.
 * Mode 4 uses the start and end dates stored in preferences. The adapter holds the database, which
 * onStop closes.
 */
package com.valrimex.tracker;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.AppUtils;
import app.list.TaskDetailAdapter;

import com.valrimex.main.R;

import java.util.Calendar;

public class TaskDetail extends AppCompatActivity {
	
	public SharedPreferences prefs;
	public int taskId;
	public TaskDetailAdapter adapter;
	
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_detail_main);
		
		final RecyclerView view = findViewById(R.id.timeRangeList);
		
		view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		view.setHasFixedSize(true);
		view.setItemAnimator(new DefaultItemAnimator());
		view.setNestedScrollingEnabled(false);
		
		// This preference file also holds "start_day", "start_date" and "end_date", which are read
		// below.
		prefs = getSharedPreferences("setting.pref", MODE_PRIVATE);
		
		adapter = new TaskDetailAdapter(this);
		
		Bundle bundle = getIntent().getExtras();
		// A missing key reads as 0, which selects the today view.
		int viewMode = bundle.getInt("view_mode");
		taskId = bundle.getInt("task_id");
		
		Calendar calendar = Calendar.getInstance();
		// Adding one maps a stored 0 to Calendar.SUNDAY (1), a stored 1 to MONDAY (2), and so on.
		int startDay = prefs.getInt("start_day", 0) + 1;
		calendar.setFirstDayOfWeek(startDay); 
		
		switch (viewMode) {
		case 0:
			//Today
			Calendar today = Calendar.getInstance();
			int year = today.get(Calendar.YEAR);
			int month = today.get(Calendar.MONTH);
			int day = today.get(Calendar.DAY_OF_MONTH);
			// clear() drops hour, minute, second and millisecond, so set() gives local midnight of
			// today.
			today.clear();
			today.set(year, month , day);
			long start = today.getTimeInMillis();
			// 86400000 ms = 24 * 60 * 60 * 1000, so the window runs from today's midnight to the
			// next one.
			adapter.loadTaskRanges(taskId, start, start + 86400000L);
			break;
		case 1:
			//This week
			adapter.loadTaskRanges(taskId, 
					AppUtils.startOfWeek(calendar, startDay).getTime().getTime(), 
					AppUtils.endOfWeek(calendar, startDay).getTime().getTime());
			break;
		case 2:
			//Last week
			calendar.add(Calendar.WEEK_OF_YEAR, -1);
			adapter.loadTaskRanges(taskId, 
					AppUtils.startOfWeek(calendar, startDay).getTime().getTime(), 
					AppUtils.endOfWeek(calendar, startDay).getTime().getTime());
			break;
		case 3:
			//All rows of the task
			adapter.loadRows("task_id = ?", new String[]{ String.valueOf(taskId)});
			break;
		case 4:
			//Stored custom range
			final Calendar startcal = Calendar.getInstance();
			// A missing preference reads as 0L, the epoch.
			startcal.setTimeInMillis(prefs.getLong("start_date", 0L));
			System.err.println("START = " + startcal.getTime());
			
			final Calendar endcal = Calendar.getInstance();
			endcal.setTimeInMillis(prefs.getLong("end_date", 0L));
			System.err.println("END = " + endcal.getTime());
			
			adapter.loadTaskRanges(taskId, startcal.getTimeInMillis(), endcal.getTimeInMillis());

			break;
		}
		
		adapter.notifyDataSetChanged();
		// The adapter is attached only after loading, so the list first draws with the chosen
		// rows.
		view.setAdapter(adapter);
	}
	
	public void onStop() {
		// The database belongs to the adapter built in onCreate and is closed on every stop.
		adapter.database.close();
		super.onStop();
	}

	public void onResume() {
		super.onResume();
	}
	
}
