/*
 * On click, calls method a on the activity's appUpdateManager, skipping the call while that
 * manager is still null.
 */
package app.ui;

import android.view.View;

import com.valrimex.main.UpgradeActivity;

public class UpgradeButtonListener implements View.OnClickListener {

	public final UpgradeActivity activity;

	public UpgradeButtonListener(UpgradeActivity upgradeActivity) {
		activity = upgradeActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.appUpdateManager != null){
			((c.c.a.d.a.a.d_2) activity.appUpdateManager).a();
		}
	}
}
