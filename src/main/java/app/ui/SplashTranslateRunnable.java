/*
 * Shows the splash FillableLoader, calls its c method, then moves the loader with the
 * splash_translate animation.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.github.jorgecastillo.FillableLoader;
import com.valrimex.main.R;
import com.valrimex.main.SplashActivity;

public class SplashTranslateRunnable implements Runnable {

	public final SplashActivity activity;
	public final FillableLoader loader;

	public SplashTranslateRunnable(SplashActivity activity, FillableLoader fillableLoader) {
		this.activity = activity;
		this.loader = fillableLoader;
	}








	@Override
	public void run() {
		loader.setVisibility(View.VISIBLE);
		loader.c();

		Animation translate = AnimationUtils.loadAnimation(activity, R.anim.splash_translate);
		translate.reset();
		// The 500 ms set here replaces whatever duration the splash_translate resource defines.
		translate.setDuration(500);
		loader.setVisibility(View.VISIBLE);
		loader.startAnimation(translate);
	}
}
