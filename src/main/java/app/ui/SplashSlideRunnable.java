/*
 * Slides the splash activity's splashText in with the from_y animation. The text is made visible
 * before the animation starts so it is drawn throughout.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valrimex.main.R;
import com.valrimex.main.SplashActivity;

public class SplashSlideRunnable implements Runnable {

	public final SplashActivity activity;

	public SplashSlideRunnable(SplashActivity activity) {
		this.activity = activity;
	}










	@Override
	public void run() {
		Animation translate = AnimationUtils.loadAnimation(activity, R.anim.from_y);
		translate.reset();
		// The 500 ms set here overrides any duration defined in the from_y resource.
		translate.setDuration(500);
		activity.splashText.setVisibility(View.VISIBLE);
		activity.splashText.startAnimation(translate);
	}
}
