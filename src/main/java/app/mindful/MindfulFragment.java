/*
 * Screen fragment where the user picks a bell interval of 5 to 200 minutes on a seek bar, then
 * starts or stops a repeating mindfulness bell through a MindfulScheduler. The interval is read
 * from AppGlobals when the view is built and written back, with the run flag, in onStop. Clicks go
 * to a PlayButtonListener, which reads and flips this fragment's public running, minutes,
 * scheduler and playButton fields. Whether the bell is running is asked of the mechanism that the
 * current minute value selects.
 */
package app.mindful;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valrimex.main.AppGlobals;
import com.valrimex.main.MyApplication;
import com.valrimex.main.R;
import com.valrimex.mindful.ForegroundService;
import com.valrimex.mindful.MyJobService;

import vn.nms.dynamic_seekbar.DynamicSeekBarView;

public class MindfulFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    public int minutes = 20;
    public int minsIndex = -1;
    public boolean running = false;
    public DynamicSeekBarView seekBar;
    public View playButton;
    public MindfulScheduler scheduler;

    public MindfulFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_mindful, container, false);

        // Created before anything else needs it: onStart and the click listener use this
        // scheduler, and onDestroy checks it for null.
        scheduler = new MindfulScheduler(getContext());

        minsIndex = AppGlobals.getInt("MINS_IDX", 3);
        // Must be read before the running check below, because isMindfulActive picks the mechanism
        // to query from minutes. With nothing stored it is 30, which modeFor maps to the alarm.
        minutes = AppGlobals.getInt("MINDFUL_MINS", 30);

        running = isMindfulActive();

        running = isMindfulActive();

        playButton = fragmentView.findViewById(R.id.mindfulBtn);
        if (running) playButton.setBackgroundResource(R.drawable.mindful_btn_stop);

        playButton.setOnClickListener(new PlayButtonListener(this));

        seekBar = fragmentView.findViewById(R.id.myseekBar);

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scheduler != null) scheduler.logPendingJobs();
        if (isMindfulActive()) {
            Intent serviceIntent = new Intent(getActivity(), ForegroundService.class);
            serviceIntent.putExtra("inputExtra", "Foreground Service Example in Android");
            // ContextCompat calls startForegroundService on API 26 and above and startService on
            // older versions.
            ContextCompat.startForegroundService(getActivity(), serviceIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Hand the job service a messenger bound to the scheduler's handler
        Intent startServiceIntent = new Intent(scheduler.contextRef.get(), MyJobService.class);
        startServiceIntent.putExtra("MESSENGER_INTENT_KEY", new Messenger(scheduler.handler));
        scheduler.contextRef.get().startService(startServiceIntent);
        // Removes the notification with id 999.
        MindfulUtils.cancelNotification(getActivity());
    }

    @Override
    public void onStop() {
        SharedPreferences.Editor editor = AppGlobals.prefs.edit();
        editor.putBoolean("IN_MINDFUL", running);
        editor.apply();

        AppGlobals.prefs.edit().putInt("MINS_IDX", minsIndex).apply();
        AppGlobals.prefs.edit().putInt("MINDFUL_MINS", minutes).apply();

        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        seekBar.setSeekBarChangeListener(this);
        // Progress runs from 0 to 195, and adding the offset of 5 gives 5 to 200 minutes.
        seekBar.setMax(195);
        minutes = AppGlobals.getInt("MINDFUL_MINS", -1);
        // A missing value reads as -1, and anything under 5 becomes 25, which is shown as progress
        // 20; a stored 30 shows as progress 25.
        if (minutes < 5) minutes = 25;
        seekBar.setProgress(minutes - 5);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        minutes = progress + 5;
        this.seekBar.c(new StringBuilder(" ").append(minutes).append(getResources().getString(R.string.MINS)).toString(), progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The stop has to happen before the drag changes minutes. stop picks its mechanism from
        // fragment.minutes, so it still cancels what the old value started. The click also sets
        // running to false and restores the play drawable.
        if (running) {
            Toast.makeText(MyApplication.getAppContext(), getResources().getString(R.string.mindful_stop), Toast.LENGTH_SHORT).show();
            playButton.callOnClick();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public final boolean isMindfulActive() {
        return MindfulScheduler.isServiceActive(minutes);
    }
}
