/*
 * Sends its stored name and the timestamp inherited from Task to the owner's service through
 * sendName24.
 */
package unnamed;

import android.os.RemoteException;

final class ServiceCallTask extends MeasurementClient.Task {
    private final String name;

    private final MeasurementClient owner; // 所属类

    ServiceCallTask(MeasurementClient owner, String name) {
        owner.super();
        this.owner = owner;
        this.name = name;
    }

    @Override
    final void execute() throws RemoteException {
        this.owner.service.sendName24(this.name, this.timestamp);
    }
}
