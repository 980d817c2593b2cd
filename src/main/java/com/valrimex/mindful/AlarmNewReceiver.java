package com.valrimex.mindful;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import app.mindful.MindfulUtils;
import app.list.AppUtils;
import app.media.MediaUtils;

import com.valrimex.main.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/**
 * On each alarm it may append a timestamp to a file on external storage, then rings or vibrates,
 * all while holding a partial wake lock.
 */
public class AlarmNewReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Get the power manager
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // Get a wake lock to stop the cpu going to sleep
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "mindful:mywakeuplock");

        // Lock the cpu
        int timeOut = 1000;
        // The 1000 ms timeout lets the lock lapse by itself if onReceive throws before the
        // explicit release.
        wl.acquire(timeOut);

        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE"};

        Context appContext = MyApplication.getAppContext();
        // The file write is skipped if either storage permission is missing, but the bell or
        // vibration still happens.
        if (AppUtils.hasPermissions(appContext,perms)) {
            Date now = new Date();
            String sBody = AppUtils.formatClockTime(now.getTime()) + " / " ;
            String sFileName = "test06134";

            File dir = new File(MediaUtils.externalStoragePath + "/Valrimex/valrimexTest");
            // mkdir creates only the last directory, so "Valrimex" must already exist. Otherwise
            // FileWriter throws and the exception is only printed.
            if(!dir.exists()) dir.mkdir();

            try {
                File gpxfile = new File(dir, sFileName);

                // Append mode, so each alarm adds one "time / " entry to the same file.
                FileWriter writer = new FileWriter(gpxfile, true);

                try {
                    writer.write(sBody);

                    writer.flush();
                } finally {
                    writer.close();
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        int alarmTone = MindfulUtils.getBellSetting();
        // Settings below 2 play a bell chosen by that value, and 2 and above vibrate instead.
        if (alarmTone < 2) {
            MindfulUtils.playBell(context,alarmTone);
        } else {
            MindfulUtils.vibrate();
        }

        // Done with setup; release the wake lock
        wl.release();
    }
}
