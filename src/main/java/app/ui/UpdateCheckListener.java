package app.ui;

import android.content.IntentSender;
import android.util.Log;

import c.c.a.d.a.a.l;

import com.valrimex.main.UpgradeActivity;

public class UpdateCheckListener implements c.c.a.d.a.f.a_2<c.c.a.d.a.a.a_2> {
	public final UpgradeActivity activity;

	public UpdateCheckListener(UpgradeActivity activity) {
		this.activity = activity;
	}











	/**
	 * Starts a flexible update when one is available. Otherwise it prompts if an update has
	 * already finished downloading.
	 */
	@Override
	public void a(c.c.a.d.a.a.a_2 result) {
		l updateInfo = (l) result;
		if (updateInfo.c == 2 /*UpdateAvailability.UPDATE_AVAILABLE*/
			&& result.a(1) /*AppUpdateType.FLEXIBLE*/) {
			try {
				// Then request the update.
				if (result.a(1) /*AppUpdateType.FLEXIBLE*/) {
					// The request code is returned to the activity's onActivityResult along with
					// the update flow's result.
					activity.startIntentSenderForResult(
						updateInfo.h.getIntentSender(), UpgradeActivity.updateRequestCode, null, 0, 0, 0, null);
				}
			} catch (IntentSender.SendIntentException e) {
				// A failed launch is only logged, and nothing retries it.
				e.printStackTrace();
			}
		} else if (updateInfo.d == 11 /* InstallStatus.DOWNLOADED*/) {
			// If the update is downloaded, prompt the user
			UpgradeActivity.showUpdateDownloadedSnackbar(activity);
		} else {
			Log.e("UpgradeActivity", "checkForAppUpdateAvailability  something else");
		}
	}

}
