/*
 * Runs as a posted step on the splash screen: it makes the FillableLoader visible, sets its stroke
 * drawing duration to 1600 ms, then calls its c method.
 */
package app.ui;

import android.view.View;

import com.github.jorgecastillo.FillableLoader;
import com.valrimex.main.SplashActivity;

public class LoaderFillRunnable implements Runnable{

	public final FillableLoader fillableLoader;

	public LoaderFillRunnable(SplashActivity splashActivity, FillableLoader fillableLoader) {
		this.fillableLoader = fillableLoader;
	}









	@Override
	public void run() {
		fillableLoader.setVisibility(View.VISIBLE);
		fillableLoader.setStrokeDrawingDuration(1600);
		fillableLoader.c();
	}
}
