/*
 * Static helpers for the bell feature: cancelling a notification by id, reading the bell choice
 * from the setting.pref preferences, ringing it through one shared BellPlayer, and vibrating with
 * a fixed pattern. MindfulScheduler.start uses the bell choice to decide between ringing and
 * vibrating.
 */
package app.mindful;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationManagerCompat;

import com.valrimex.main.MyApplication;
import com.valrimex.main.R;

import java.util.List;

public class MindfulUtils {

    public static void cancelNotification(Context context) {
        // The id must match the one the notification was posted with, or cancel removes nothing.
        NotificationManagerCompat.from(context).cancel(999);
    }

    public static void checkAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        boolean appInForeground = false;
        if (processes != null) {
            String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        process.processName.equals(packageName)) {
                    appInForeground = true;
                    break;
                }
            }
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
        String packageName = "com.valrimex.main";
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)) return;
                appProcess.processName.indexOf("com.valrimex");
            }
        }
    }

    /**
     * Any setting other than 1 plays the default bell. The single shared BellPlayer is created on first
     * use.
     */
    public static void playBell(Context c, int bellSetting) {
        switch (bellSetting) {
            case 1:
                if (BellPlayer.instance == null)
                    BellPlayer.instance = new BellPlayer();
                BellPlayer.instance.play(c, R.raw.inverted_bell);
                break;

            default:
                if (BellPlayer.instance == null)
                    BellPlayer.instance = new BellPlayer();
                BellPlayer.instance.play(c, R.raw.bell);
                break;
        }


    }

    public static int getBellSetting() {
        // Reads NEW_MINDFUL_BELL from setting.pref and returns 0 when it is unset.
        return MyApplication.getAppContext().getSharedPreferences("setting.pref", Context.MODE_PRIVATE).getInt("NEW_MINDFUL_BELL", 0);
    }

    public static void vibrate() {
        Vibrator v = (Vibrator) MyApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The timings are in milliseconds and alternate off and on: wait 100, vibrate 800, pause
        // 1500, vibrate 1600, about 4000 ms in all. The -1 passed below plays the pattern once
        // with no repeat.
        long[] pattern = {100, 800, 1500, 1600};
        // API 26 and above take a VibrationEffect, and the attributes tag the vibration with alarm
        // usage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            v.vibrate(VibrationEffect.createWaveform(pattern, -1), audioAttributes);
        } else {
            // Older versions use the array-and-repeat overload with the same pattern.
            v.vibrate(pattern, -1);
        }

    }

}
