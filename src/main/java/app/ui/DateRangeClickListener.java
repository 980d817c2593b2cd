/*
 * Applies the view mode picked from a dialog list by saving the index as view_mode. For every
 * entry but the last, the index goes straight to the TrackerFragment at pager position 0. The last
 * entry starts a custom range that chains a start-date picker into an end-date picker and saves
 * each day's bounds as epoch milliseconds. The fragment is updated only after the end date is set.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.DatePicker;

import app.list.TrackerFragment;

import com.valrimex.main.MainActivity;
import com.valrimex.main.R;

import java.util.Calendar;

public class DateRangeClickListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public DateRangeClickListener(MainActivity activity) {
		this.activity = activity;
	}





	@Override
	public void onClick(DialogInterface v, final int which) {
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putInt("view_mode", which);
		editor.apply();

		String[] viewModes = activity.getApplication().getResources().getStringArray(R.array.tracker_views);
		// Custom range is the final entry, so with four tracker_views, which == 3 opens the
		// pickers. Dismissing a picker leaves view_mode saved but the fragment not updated.
		if (which == viewModes.length - 1) {
			// if at the custom range, open up the date picker

			final Calendar[] calendar = {Calendar.getInstance()};
			int year = calendar[0].get(Calendar.YEAR);
			int month = calendar[0].get(Calendar.MONTH);
			int day = calendar[0].get(Calendar.DAY_OF_MONTH);

			DatePickerDialog start = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
					Calendar start = Calendar.getInstance();
					start.set(Calendar.YEAR, year);
					start.set(Calendar.MONTH, month);
					start.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					// Clamps to the first millisecond of the day, 00:00:00.000, so the range
					// includes the whole start day.
					start.set(Calendar.HOUR_OF_DAY, start.getMinimum(Calendar.HOUR_OF_DAY));
					start.set(Calendar.MINUTE, start.getMinimum(Calendar.MINUTE));
					start.set(Calendar.SECOND, start.getMinimum(Calendar.SECOND));
					start.set(Calendar.MILLISECOND, start.getMinimum(Calendar.MILLISECOND));

					// save
					SharedPreferences.Editor en = activity.prefs.edit();
					en.putLong("start_date", start.getTime().getTime());
					en.apply();

					// pop up the end date picker, starting at the chosen start date
					DatePickerDialog end = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
							Calendar end = Calendar.getInstance();
							end.set(Calendar.YEAR, year);
							end.set(Calendar.MONTH, month);
							end.set(Calendar.DAY_OF_MONTH, dayOfMonth);
							// Clamps to 23:59:59.999 so the whole end day falls inside the range.
							end.set(Calendar.HOUR_OF_DAY, end.getMaximum(Calendar.HOUR_OF_DAY));
							end.set(Calendar.MINUTE, end.getMaximum(Calendar.MINUTE));
							end.set(Calendar.SECOND, end.getMaximum(Calendar.SECOND));
							end.set(Calendar.MILLISECOND, end.getMaximum(Calendar.MILLISECOND));

							// save
							SharedPreferences.Editor en = activity.prefs.edit();
							en.putLong("end_date", end.getTime().getTime());
							en.apply();

							// The cast assumes page 0 holds the TrackerFragment, and which here
							// still refers to the index clicked in the dialog.
							TrackerFragment fragment = (TrackerFragment) activity.pagerAdapter.getItem(0);
							fragment.setViewMode(which);
						}
					}, year, month, dayOfMonth);
					end.show();
				}
			}, year, month, day);

			start.show();

		}
		else {
			TrackerFragment fragment = (TrackerFragment) activity.pagerAdapter.getItem(0);
			fragment.setViewMode(which);
		}


	}
}
