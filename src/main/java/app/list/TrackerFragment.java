/*
 * Shows the task list with its timers and reacts to taps, swipes and edits on its rows.
 * onViewCreated builds the TaskStore, the TaskTimer and the TaskAdapter, and wires the add button
 * and the swipe helper. onResume applies the saved view mode, brings back a task the timer saved
 * as running, and restarts the tick. onPause saves the running state; onDestroy stops and saves
 * any running task and closes the database. onAction receives row actions by code: 1001 toggles a
 * timer, 1002 opens TaskDetail, and 1003 opens a rename dialog.
 */
package app.list;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.touch.SwipeCallback;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.valrimex.main.R;
import com.valrimex.tracker.TaskDetail;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TrackerFragment extends Fragment
implements SyncListener, SwipeCallback.SwipeListener {

  
   public View fragmentView;
 
  
  /**
   * Points at a file named like the database in the external storage root, fixed once when the
   * class loads.
   */
  public static final File DB_FILE = new File(Environment.getExternalStorageDirectory(), TaskDatabase.DB_NAME);
  public static final String DB_PATH = DB_FILE.getAbsolutePath();
  
  
  public ProgressDialog progressDialog;
  public SharedPreferences prefs;

  public TaskAdapter taskAdapter;
  public TaskStore taskStore;
  public TaskTimer timer;

  public Task selectedTask;
  public int selectedPosition;

  public RecyclerView recyclerView;
  public FloatingActionButton addButton;
  
  public int viewMode;

  /**
   * The timer's callback: TickTask reaches the fragment through it.
   */
  public static class TimelineHolder implements TaskTimer.TimerCallback {
    public final TrackerFragment fragment;

    public TimelineHolder(TrackerFragment fragment) {
      this.fragment = fragment;
    }
  }
  
  


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    
    fragmentView = inflater.inflate(R.layout.fragment_tracker, container, false);
            
    return fragmentView;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
     setHasOptionsMenu(true);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    prefs = getContext().getSharedPreferences("setting.pref",Context.MODE_PRIVATE);

    // TIME_FORMAT is static, so this choice applies to every TimeRange printed after this view is
    // made.
    TimeRange.TIME_FORMAT = prefs.getBoolean("military-time", true) ?
       new SimpleDateFormat("HH:mm") :
       new SimpleDateFormat("hh:mm a");
    viewMode = prefs.getInt("view_mode", 0);

    taskStore = new TaskStore(getContext());
   
    // A range of -1 to -1 means no window, the same all-time state setViewMode uses for mode 3;
    // onResume later applies the saved mode through setViewMode.
    taskStore.rangeEnd = -1;
    taskStore.rangeStart = -1;

    taskStore.loadTasks("", true);
    timer = new TaskTimer(getContext(), taskStore);
    taskAdapter = new TaskAdapter(getContext(), taskStore, this);
    recyclerView = view.findViewById(R.id.recycler_view);
    // use a linear layout manager
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setNestedScrollingEnabled(true);
    recyclerView.setFocusable(false);
    recyclerView.setAdapter(taskAdapter);
    taskAdapter.notifyDataSetChanged();
    // Configured with ItemTouchHelper.RIGHT and this fragment as listener, then attached so swipes
    // on the list reach the fragment.
    SwipeCallback swipeCallback = new SwipeCallback(0,
                                                    ItemTouchHelper.RIGHT, this);
    ItemTouchHelper touchHelper = new ItemTouchHelper(swipeCallback);
    touchHelper.attachToRecyclerView(recyclerView);
    
    


    addButton = view.findViewById(R.id.add_button);


    addButton.setOnClickListener(new View.OnClickListener() {


      @Override
      public void onClick(View view) {

        createAddTaskDialog().show();
      }
    });

    // Set last, after the store, timer and adapter exist.
    timer.callback = new TimelineHolder(this);

  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  
  @Override
  public void onResume() {
    super.onResume();
    // Runs before the restore below, so the saved task replaces an entry in the list as it stands
    // once the window is applied.
    setViewMode(prefs.getInt("view_mode", 0));

    // Restore the running task saved by the timer.
    Gson gson = new Gson();
    timer.running = timer.preferences.getBoolean("STR_SAVE_RUNNING", false);
    // The flag is cleared at once, so the saved task is restored only on the first resume after a
    // save.
    timer.preferences.edit().putBoolean("STR_SAVE_RUNNING", false).commit();
    if (timer.running) {
      String json = timer.preferences.getString("STR_SAVE_TASK", "");
      Task savedTask = gson.fromJson(json, Task.class);
      int index = 0;
      // Finds the saved task's slot by taskId and puts the saved copy there; if no task matches,
      // the list is left as it was.
      for (Task task : timer.store.getTasks()) {
        if (task.taskId == savedTask.taskId) {
          timer.store.getTasks().set(index, savedTask);
          break;
        }
        index++;
      }
      timer.preferences.edit().putString("STR_SAVE_TASK", "").commit();
    }

    // The tick restarts only while a handler exists, and onDestroy clears it.
    if(timer.handler != null && timer.running) {
      timer.handler.post(timer.tickTask);
    }
  }

  
  
  @Override
  public void onPause() {
    super.onPause();
    
    // Pairs with the read in onResume: the state saved here is what the next resume restores.
    timer.saveRunningTasksState();
    
    
  }

  @Override
  public void onDestroy() {
     super.onDestroy();

    // timer is still null if the fragment is destroyed before onViewCreated ran.
    if (timer == null) {
      return;
    }

    if (timer.handler != null) {
      // Removing the tick first keeps it from firing while the running tasks are stopped and
      // saved.
      timer.handler.removeCallbacks(timer.tickTask);
      if (timer.running) {
        ArrayList<Task> tasks = timer.store.getTasks();
        for (Task task : tasks) {
          if (task.isRunning()) {
            task.stop();
            timer.store.saveTask(task);
          }
        }
      }
    }

    if (timer.store != null) {
      timer.store.database.close();
    }

    // running is cleared before the final save, and the handler is dropped so later tick checks
    // see none.
    timer.running = false;
    timer.saveRunningTasksState();
    timer.handler = null;
  }
  
  
  
  @Override
  public void onAction(int actionId, int position, String token, Object info) {
    switch (actionId) {
      case 1001: {
        // Tap: toggle the task's timer.
        this.selectedPosition = position;
        selectedTask = taskStore.getTasks().get(position);

        // Vibrates for 100 ms on each tap when enabled.
        if (timer.vibrate) {
          timer.vibrator.vibrate(100);
        }

        Task task = timer.store.getTasks().get(position);
        if (task != null) {
          if (!timer.allowMultiple) {
            // Whether to start is decided before anything is stopped. A tap on the running task
            // therefore only stops it, while a tap on a stopped task stops the others and then
            // starts it.
            boolean startTask = !task.isRunning();
            if (timer.running) {
              // Only one task may run: stop every running task first.
              timer.running = false;
              timer.handler.removeCallbacks(timer.tickTask);
              for (Task runningTask : timer.getRunningTasks()) {
                runningTask.stop();
                timer.store.saveTask(runningTask);
                int index = taskStore.getTasks().indexOf(runningTask);
                // Removing the item animator before notifying skips the change animation for the
                // updated row.
                recyclerView.setItemAnimator(null);
                taskAdapter.notifyItemChanged(index);
                updateTitle("");
              }
            }
            if (startTask) {
              task.start();
              timer.running = true;
              timer.handler.post(timer.tickTask);
            }
          } else if (task.isRunning()) {
            task.stop();
            timer.store.saveTask(task);
            // In multi-task mode the tick keeps going while any task still runs, and is removed
            // once the last one stops.
            timer.running = !timer.getRunningTasks().isEmpty();
            if (!timer.running) {
              timer.handler.removeCallbacks(timer.tickTask);
            }
          } else {
            task.start();
            // Posting only when nothing was running keeps a second tick from being queued.
            if (!timer.running) {
              timer.running = true;
              timer.handler.post(timer.tickTask);
            }
          }
          recyclerView.setItemAnimator(null);
          taskAdapter.notifyItemChanged(position);
        }
        break;
      }
      case 1002: {
        // Swipe right: open the task details.
        this.selectedPosition = position;
        this.selectedTask = taskStore.getTasks().get(position);
        Intent tdIntent = new Intent(getActivity(), TaskDetail.class);
        // The task id is sent under the ranges table's task_id column name as its key.
        tdIntent.putExtra(TaskDatabase.TRK_TASK_ID, selectedTask.taskId);
        tdIntent.putExtra("view_mode", viewMode);
        // The window is passed only when one is set; -1 means all time.
        if (taskStore.rangeStart != -1) {
          tdIntent.putExtra("start", taskStore.rangeStart);
          tdIntent.putExtra("end", taskStore.rangeEnd);
        }
        startActivity(tdIntent);
        break;
      }
      case 1003: {
        // Edit: rename the task.
        Dialog dialog = null;
        this.selectedPosition = position;
        selectedTask = taskStore.getTasks().get(position);
        if(selectedTask != null) {
          LayoutInflater inflater = LayoutInflater.from(getContext());
          // The rename dialog reuses the add-task layout, prefilled with the current name;
          // NoteEditClickListener gets the fragment and the field that holds the new name.
          final View viewNode = inflater.inflate(R.layout.edit_task, null);
          final EditText editText = viewNode.findViewById(R.id.task_edit_name_edit);
          editText.setText(selectedTask.name);
          dialog = new AlertDialog.Builder(getActivity())
              .setView(viewNode)
              .setPositiveButton(android.R.string.ok, new NoteEditClickListener(this, editText))
              .setNegativeButton(android.R.string.cancel, null)
              .create();
        }
        dialog.show();
        break;
      }
      default:
        break;
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_tracker, menu);
  }

   
  @Override
  public void  onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }
  
  public void setViewMode(int viewMode) {
    this.viewMode = viewMode;
    Calendar calendar = Calendar.getInstance();
    // start_day is stored as an offset from Sunday, default 0, so adding Calendar.SUNDAY gives the
    // Calendar constant: 0 gives SUNDAY and 1 gives MONDAY.
    int day0 = prefs.getInt("start_day", Calendar.SUNDAY - 1);
    calendar.setFirstDayOfWeek(day0 + Calendar.SUNDAY);
    String[] viewModes = getResources().getStringArray(R.array.tracker_views);
    // viewMode indexes tracker_views, so it must lie within that array.
    String subtitle = getString(R.string.title, viewModes[viewMode]);


    switch (viewMode) {
      case 0: { // today
        // Passes two copies of the current moment as start and end.
        taskStore.setRange(calendar, (Calendar) calendar.clone());
        break;
      }
      case 1: { // this week
        taskStore.setRange(AppUtils.startOfWeek(calendar, day0 + Calendar.SUNDAY),
                           AppUtils.endOfWeek(calendar, day0 + Calendar.SUNDAY));
        break;
      }
      case 2: { // previous week
        // Moving back one week before taking the week bounds gives the previous week.
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
        taskStore.setRange(AppUtils.startOfWeek(calendar, day0 + Calendar.SUNDAY),
                           AppUtils.endOfWeek(calendar, day0 + Calendar.SUNDAY));
        break;
      }
      case 3: // all time
        taskStore.rangeEnd = -1;
        taskStore.rangeStart = -1;
        taskStore.loadTasks("", true);
        break;
      case 4: { // custom range
        Calendar start = Calendar.getInstance();
        // Missing custom dates read as 0, the epoch.
        start.setTimeInMillis(prefs.getLong("start_date", 0));
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(prefs.getLong("end_date", 0));
        taskStore.setRange(start, end);
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);

        // The subtitle shows the custom dates in the short locale date form instead of the mode
        // name.
        subtitle = getString(R.string.title, format.format(start.getTime()) + " - " +
                                      format.format(end.getTime()));
      }
      break;
    }
    updateTitle(subtitle);
    taskAdapter.notifyDataSetChanged();
  }
  
  
  public final void updateTitle(String subtitle) {
    long total = 0;
    ArrayList<Task> taskList = taskStore.getTasks();
    for(Task task : taskList) {
      long elapsedTime = task.getElapsedTime();
      // Each task's elapsed time is cut to whole seconds before adding: 1500 ms and 2700 ms give
      // 1000 + 2000 = 3000.
      total += (elapsedTime / 1000) * 1000;
    }

    // The title reads as the app name, a dash, the formatted total and the subtitle.
    String title = getResources().getString(R.string.app_name) +
                   "-" +
                   AppUtils.formatDuration(total) + " " + subtitle;

    getActivity().setTitle(title);

  }
  
  

   
 
  
  public Dialog createAddTaskDialog() {
    LayoutInflater inflater = getActivity().getLayoutInflater();
    final View editView = inflater.inflate(R.layout.edit_task, null);
    AlertDialog dialog = new AlertDialog.Builder(getActivity()).
      setTitle(getResources().getString(R.string.add_task_title)).
      setView(editView).
      setPositiveButton(getResources().getString(R.string.add_task_button),
                        new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          EditText nameEditText = editView.findViewById(R.id.task_edit_name_edit);
          String name = nameEditText.getText().toString();
          
          SQLiteDatabase db = taskStore.database.getWritableDatabase();
          ContentValues values = new ContentValues();
          values.put(TaskDatabase.TSK_NAME, name);
          // TSK_NAME is the null-column hack. The returned row id becomes the new task's id, and
          // the task is appended to the store's list without a reload. An empty name is stored as
          // an empty string.
          long id = db.insert(TaskDatabase.TSK_TABLE, TaskDatabase.TSK_NAME, values);
          Task task = new Task(name, (int) id);
          taskStore.getTasks().add(task);
          
         
          
          taskAdapter.notifyDataSetChanged();
        }
      }).setNegativeButton(android.R.string.cancel, null).create();
    return dialog;
  }
  
  
  public void showToast(String s) {
    // Returns when the fragment has no context, such as after it is detached.
    if(getContext() == null) {
      return;
    }
 
    Toast t;
    if (s != null) {
      t = Toast.makeText(getContext(), s, Toast.LENGTH_SHORT);
    } else {
      // A null message shows a fixed text instead.
      t = Toast.makeText(getContext(), " No Error ", Toast.LENGTH_SHORT);
    }

    t.show();
    
  }
 
  
  
}
