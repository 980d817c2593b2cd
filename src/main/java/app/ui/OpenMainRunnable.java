/*
 * Switches from the splash screen to MainActivity and finishes the splash activity right after, so
 * Back does not return to it.
 */
package app.ui;

import android.content.Intent;

import com.valrimex.main.MainActivity;
import com.valrimex.main.SplashActivity;

public class OpenMainRunnable implements Runnable {

	public final SplashActivity activity;

	public OpenMainRunnable(SplashActivity activity) {
		this.activity = activity;
	}










	@Override
	public void run() {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
