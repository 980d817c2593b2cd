/*
 * Static helpers for trimming instants to day or week boundaries, formatting durations and times
 * of day, checking and requesting storage permissions, showing toasts and building a file Uri. The
 * only state they keep is the permissions array that requestStoragePermission hands to the system.
 */
package app.list;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AppUtils {

	public static String[] permissions = new String[]{
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	/**
	 * Gives local midnight of the given instant by setting hour, minute, second and millisecond to
	 * their minima in the default time zone.
	 */
	public static long startOfDayMillis(long timeInMillis) {
		Calendar cal = Calendar.getInstance();
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.setTimeInMillis(timeInMillis);
		cal.set(Calendar.HOUR_OF_DAY, cal.getMinimum(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, cal.getMinimum(Calendar.MINUTE));
		cal.set(Calendar.SECOND, cal.getMinimum(Calendar.SECOND));
		cal.set(Calendar.MILLISECOND, cal.getMinimum(Calendar.MILLISECOND));
		return cal.getTimeInMillis();
	}

	public static Calendar startOfWeek(Calendar cal, int firstDOW) {
		Calendar result = (Calendar) cal.clone();
		result.setFirstDayOfWeek(firstDOW);
		// Steps back to the latest firstDOW on or before the date. Example with Monday (2) as
		// first day and a Thursday (5): 7 - (2 - 5) = 10, and 10 % 7 = 3 days back; on a Monday it
		// is 7 % 7 = 0.
		result.add(Calendar.DAY_OF_MONTH, -((7 - (firstDOW - result.get(Calendar.DAY_OF_WEEK))) % 7));
		result.set(Calendar.HOUR_OF_DAY, result.getMinimum(Calendar.HOUR_OF_DAY));
		result.set(Calendar.MINUTE, result.getMinimum(Calendar.MINUTE));
		result.set(Calendar.SECOND, result.getMinimum(Calendar.SECOND));
		result.set(Calendar.MILLISECOND, result.getMinimum(Calendar.MILLISECOND));
		return result;
	}

	public static Calendar endOfWeek(Calendar cal, int firstDOW) {
		Calendar result = (Calendar) cal.clone();
		result.setFirstDayOfWeek(firstDOW);
		result.add(Calendar.DAY_OF_MONTH, -((7 - (firstDOW - result.get(Calendar.DAY_OF_WEEK))) % 7));
		// Six days after the first day is the week's last day, whose time fields are then set to
		// their maxima, 23:59:59.999.
		result.add(Calendar.DAY_OF_WEEK, 6);
		result.set(Calendar.HOUR_OF_DAY, result.getMaximum(Calendar.HOUR_OF_DAY));
		result.set(Calendar.MINUTE, result.getMaximum(Calendar.MINUTE));
		result.set(Calendar.SECOND, result.getMaximum(Calendar.SECOND));
		result.set(Calendar.MILLISECOND, result.getMaximum(Calendar.MILLISECOND));
		return result;
	}

	/**
	 * Hours are not capped at 24 and leftover milliseconds are truncated, so 90061000 ms gives
	 * 25:01:01.
	 */
	public static String formatDuration(long timeInMillis) {
		return String.format(
				"%02d:%02d:%02d",
				timeInMillis / 1000 / 60 / 60,
				(timeInMillis / 1000 / 60) % 60,
				(timeInMillis / 1000) % 60);
	}

	public static String formatClockTime(long timeInMills) {
		SimpleDateFormat ft = new SimpleDateFormat("HH:mm:ss");
		return ft.format(timeInMills);
	}

	/**
	 * Requests both storage permissions only when write access is not yet granted; the answer
	 * returns to the activity under request code 1.
	 */
	public static void requestStoragePermission(Activity activity) {
		int permCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permCheck != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity,
					permissions,
					1
			);
		}
	}

	/**
	 * Returns true only when each listed permission is granted; a null context or an empty
	 * permission list also yields true.
	 */
	public static boolean hasPermissions(Context context, String... permissions){
		if(context != null){
			for(String permission: permissions){
				if(ContextCompat.checkSelfPermission(context,permission)!= PackageManager.PERMISSION_GRANTED){
					return false;
				}
			}
		}
		return true;
	}

	public static void showToast(Context context, String message){
		if(message == null){message = " No Message ";}
		Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
	}

	public static Uri getFileUri(String filePath, Context context) {
		File newFile = new File(filePath);
		Uri contentUri;
		// From API 24 the file is exposed through the app's content provider authority; older
		// versions use a plain file Uri.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			contentUri = FileProvider.getUriForFile(context, "com.valrimex.main" + ".provider", newFile);
		} else {
			// Below API 24
			contentUri = Uri.fromFile(newFile);
		}
		return contentUri;
	}

	/**
	 * Rounds to the nearest multiple of the rounding minutes; in DECIMAL mode the minutes are shown as hundredths of an hour
	 * @param rounding Value in minutes, zero means not rounding
	 * @param timeInMillis time in millisecond
	 * @param clockFormat default format
	 * @return formatted string
	 */
	@NonNull
	public static String formatDurationRounded(boolean decimal, String clockFormat, long timeInMillis, long rounding) {
		if (rounding > 0) {
            // The integer division drops seconds before the minute count is rounded to the nearest
            // multiple. Example: 1 h 22 min 40 s with rounding 15 gives 82 min; 82 / 15 = 5.47,
            // which rounds to 5, so the result is 75 min.
            timeInMillis = (Math.round((float) (timeInMillis / 60000) / rounding) * rounding) * 60000;
		}
		long hour = timeInMillis / (1000 * 3600); // 每小时3600000=1000*3600,数字是毫秒
		long minute = (timeInMillis - hour * 3600 * 1000) / (60 * 1000);
		long second = (timeInMillis - hour * 3600 * 1000 - minute * 60 * 1000) / 1000;
		String durationStr;
		if (decimal) {
			// Minutes and seconds become hundredths of an hour, at 100/60 per minute and 100/3600
			// per second. For example, 1 h 45 min gives 75 and is shown as 01.75; a result of 100
			// carries into the hour.
			long hundredths = Math.round(1.6666666666666667*minute + 0.027777777777777776*second);
			durationStr = String.format("%02d.%02d", hour + hundredths / 100, hundredths % 100);
		} else {
			durationStr = String.format(clockFormat, hour, minute, second);
		}
		return durationStr;
	}
}
