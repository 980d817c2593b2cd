/*
 * Each click casts the activity's appUpdateManager and calls its a method, and does no other work.
 */
package app.ui;

import android.view.View;

import com.valrimex.main.MainActivity;

public class PurchaseClickListener implements View.OnClickListener{
	public final MainActivity activity;

	public PurchaseClickListener(MainActivity activity) {
		this.activity = activity;
	}










	@Override
	public void onClick(View v) {
		((c.c.a.d.a.a.d_2) activity.appUpdateManager).a();


	}
}
