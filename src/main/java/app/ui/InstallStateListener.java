/*
 * Reacts to install-state callbacks for UpgradeActivity by reading the state's integer field. One
 * value shows the activity's downloaded snackbar. Another passes the activity's
 * installStateListener to method b on its appUpdateManager, when that manager is non-null.
 */
package app.ui;

import com.valrimex.main.UpgradeActivity;

public class InstallStateListener implements c.c.a.d.a.b.c_2 {

	public final UpgradeActivity activity;

	public InstallStateListener(UpgradeActivity activity) {
		this.activity = activity;
	}











	@Override
	public void a(c.c.a.d.a.b.b_2 state) {
		int installState = ((c.c.a.d.a.b.d_2) state).a;

		if (installState == 11) {
			// downloaded: prompt the user
			UpgradeActivity.showUpdateDownloadedSnackbar(activity);
		} else if (installState == 4) {
			// installed: stop listening for install state updates
			if (activity.appUpdateManager != null) {
				((c.c.a.d.a.a.d_2) activity.appUpdateManager).b(activity.installStateListener);
			}
		}
	}
}
