/* Stand-in for the Play in-app update library (an app-store service): the update-info request. */
package c.c.a.d.a.a;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import c.c.a.d.a.c.k;
import c.c.a.d.a.f.g_2;

/** Builds the update info from {@link e_2#availability}/{@link e_2#installStatus} and completes the task. */
public class f_2 extends k {
    private final e_2 service;
    private final String packageName;
    private final g_2<a_2> result;

    public f_2(e_2 service, g_2<a_2> source, String packageName, g_2<a_2> result) {
        super(source);
        this.service = service;
        this.packageName = packageName;
        this.result = result;
    }

    @Override
    public void a() {
        int availability = e_2.availability;
        PendingIntent intent = null;
        if (availability == 2) {
            // The stand-in's update flow: the package's store page.
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent = PendingIntent.getActivity(service.context, 0, view, PendingIntent.FLAG_IMMUTABLE);
        }
        result.a(new l(packageName, availability, e_2.installStatus, intent));
    }
}
