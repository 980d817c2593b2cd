package app.ui;

import androidx.fragment.app.Fragment;

import b.k.a.q;

import java.util.ArrayList;
import java.util.List;

/**
 * Both lists start empty. Pages are served from fragments by index, so titles should follow the
 * same order.
 */
public class MainPagerAdapter extends q {
	public final List<Fragment> fragments;
	public final List<String> titles;










	public MainPagerAdapter(b.k.a.j_2 fm) {
		super(fm);

		fragments = new ArrayList<>();
		titles = new ArrayList<>();
	}












	/*
		overrides
	 */

	@Override
	public int c() {
		return fragments.size();
	}

	@Override
	public Fragment f(int position) {
		// A position outside the list throws IndexOutOfBoundsException.
		return fragments.get(position);
	}


}
