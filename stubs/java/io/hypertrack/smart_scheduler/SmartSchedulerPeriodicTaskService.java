/* Stand-in for the smart-scheduler library: the service named in GCM periodic tasks. */
package io.hypertrack.smart_scheduler;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A plain Service that binds nothing and runs no job, unlike the library's, which runs the
 * scheduled job when its GCM periodic task fires.
 */
public class SmartSchedulerPeriodicTaskService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
