/* Stand-in for the smart-scheduler library: the Play Services check deciding the GCM path. */
package d.a.a;

import android.content.Context;

public class d_2 {
    /** True when the GCM path is unavailable: there are no Google Play Services here. */
    public static boolean a(Context context) {
        // A fixed true here whatever the device, unlike the library, which checks whether Google
        // Play Services are available.
        return true;
    }
}
