/*
 * Checks for an app update when the activity is created and reacts to install progress. onCreate
 * sends an update-info request for this package, attaches an UpdateCheckListener to the resulting
 * task, and registers an InstallStateListener with the manager built in the constructor.
 * showUpdateDownloadedSnackbar offers a restart through UpgradeButtonListener, and
 * onActivityResult logs a non-OK result for the flow that used updateRequestCode.
 */
package com.valrimex.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import c.c.a.d.a.a.d_2;
import c.c.a.d.a.a.e_2;
import c.c.a.d.a.b.c_2;
import c.c.a.d.a.c.f_2;
import c.c.a.d.a.c.m;
import c.c.a.d.a.c.o;
import c.c.a.d.a.f.g_2;
import c.c.a.d.a.f.j_2;
import app.ui.InstallStateListener;
import app.ui.UpdateCheckListener;
import app.ui.UpgradeButtonListener;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class UpgradeActivity extends AppCompatActivity {
    /**
     * The update flow's request code, compared again in onActivityResult.
     */
    public static int updateRequestCode = 9876;
    // Create a listener to track request state updates.
    public c_2 installStateListener;
    // Creates instance of the manager.
    public c.c.a.d.a.a.b_2 appUpdateManager ;

    public UpgradeActivity() {
        super();
        // Built in the constructor, so the manager exists before onCreate casts it back to d_2 to
        // reach its fields.
        appUpdateManager = new d_2(new e_2(this), this);
    }

    // Shows an indefinite snackbar offering to restart after an update was downloaded.
    public static void showUpdateDownloadedSnackbar(UpgradeActivity activity) {
        // findViewById needs a view with id tabs in the current layout; an indefinite snackbar
        // stays until its action is used or it is dismissed.
        Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.tabs), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", new UpgradeButtonListener(activity));
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.colorPrimary));
        snackbar.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        // Request the update info for this package and listen for the result.
        d_2 manager = (d_2) appUpdateManager;
        e_2 service = manager.a;
        String packageName = manager.c_4.getPackageName();
        e_2.d.a(4, "requestUpdateInfo(%s)", new Object[]{packageName});
        g_2 completionSource = new g_2<>();
        m<f_2> connection = service.a;
        c.c.a.d.a.c.k request = new c.c.a.d.a.a.f_2(service, completionSource, packageName, completionSource);
        // The request carries completionSource, whose task is read next so the result listener can
        // be attached to it.
        connection.a(new o(connection, request.b, request));

        j_2 task = completionSource.a;
        UpdateCheckListener updateCheckListener = new UpdateCheckListener(this);
        Executor executor = c.c.a.d.a.f.c_2.a;
        c.c.a.d.a.f.h_2 listenerQueue = task.b;
        c.c.a.d.a.f.e_2 listenerEntry = new c.c.a.d.a.f.e_2<>(executor, updateCheckListener);
        // The lazy creation of the deque and the add happen under the same lock, so they stay
        // together.
        synchronized (listenerQueue.a) {
            if (listenerQueue.b == null) {
                listenerQueue.b = new ArrayDeque<>();
            }
            listenerQueue.b.add(listenerEntry);
        }
        // Deliver at once if the task has already completed.
        boolean complete;
        synchronized (task.a) {
            complete = task.c;
        }
        if (complete) {
            task.b.a(task);
        }

        installStateListener = new InstallStateListener(this);
        manager.e(installStateListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == updateRequestCode) {
            // Any result other than RESULT_OK, a cancel included, is only logged; nothing retries
            // the flow.
            if (resultCode != RESULT_OK) {
                Log.e("U1pgradeActivity", "onActivityResult: app download failed "+resultCode);
            }
        }
    }

}
