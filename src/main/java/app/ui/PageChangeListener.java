/*
 * Receives ViewPager page-change callbacks and ignores each one, and the constructor keeps no
 * reference to the activity it is given.
 */
package app.ui;

import androidx.viewpager.widget.ViewPager;

import com.valrimex.main.MainActivity;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

	public PageChangeListener(MainActivity activity) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}










}
