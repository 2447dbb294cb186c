/*
 * Wraps the binder in an AppMeasurementDynamiteServiceProxy, used through the MeasurementService
 * interface. sendName builds a ServiceCallTask and runs it at once on the calling thread.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * Sends measurement calls to the bound service, each as a task stamped with the time it was made.
 */
public class MeasurementClient {
    final MeasurementService service;

    public MeasurementClient(IBinder binder) {
        this.service = new AppMeasurementDynamiteServiceProxy(binder);
    }

    public void sendName(String name) {
        run(new ServiceCallTask(this, name));
    }

    void run(Task task) {
        try {
            // A RemoteException from the task is logged as a warning and not rethrown.
            task.execute();
        } catch (RemoteException e) {
            Log.w("MeasurementClient", "Service call failed", e);
        }
    }

    abstract class Task {
        /**
         * Set when the task is created, before run executes it.
         */
        final long timestamp = System.currentTimeMillis();

        abstract void execute() throws RemoteException;
    }
}
