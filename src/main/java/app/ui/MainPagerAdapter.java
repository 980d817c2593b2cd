/*
 * Pages through fragments held in two parallel public lists, both empty until callers add to them.
 * The page count comes from fragments alone, so titles needs an entry for every fragment or
 * getPageTitle throws. getItem hands back the stored instance rather than creating a new one.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {
	public final List<Fragment> fragments;
	public final List<String> titles;










	public MainPagerAdapter(FragmentManager fm) {
		super(fm);

		fragments = new ArrayList<>();
		titles = new ArrayList<>();
	}












	/*
		overrides
	 */

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}


}
