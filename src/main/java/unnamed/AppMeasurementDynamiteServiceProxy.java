/*
 * Client side of a binder interface named by the descriptor string given to BaseProxy. Each method
 * takes a parcel from obtainData, writes its arguments in a fixed order and passes it to transact
 * with a numeric code. The code and the write order together form the contract with the remote
 * side: reordering writes or changing a code still compiles but makes the other end read the wrong
 * fields. No method here reads anything back after transact.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for a IAppMeasurementDynamiteService.
 */
public final class AppMeasurementDynamiteServiceProxy extends BaseProxy implements MeasurementService
{
    AppMeasurementDynamiteServiceProxy(IBinder iBinder) {
        // The descriptor travels to BaseProxy together with the binder; every transaction code
        // used below belongs to the interface it names.
        super(iBinder, "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
    }

    @Override
    public final void sendWrapperWithParams(ObjectWrapper wrapper, ServiceParams params, long time) throws RemoteException {
        // Code 1 writes the wrapper, then the params, then the long, and the reader must consume
        // them in exactly this order.
        Parcel data = obtainData();
        ParcelWriter.write(data, wrapper);
        ParcelWriter.write(data, params);
        data.writeLong(time);
        transact(1, data);
    }

    @Override
    public final void requestForListener19(ServiceListener listener) throws RemoteException {
        // Codes 16, 17, 19, 21 and 22 share this shape, a lone listener, so only the code tells
        // these calls apart.
        Parcel data = obtainData();
        ParcelWriter.write(data, listener);
        transact(19, data);
    }

    @Override
    public final void requestForListener16(ServiceListener listener) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.write(data, listener);
        transact(16, data);
    }

    @Override
    public final void requestForListener21(ServiceListener listener) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.write(data, listener);
        transact(21, data);
    }

    @Override
    public final void requestForListener17(ServiceListener listener) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.write(data, listener);
        transact(17, data);
    }

    @Override
    public final void sendName24(String name, long time) throws RemoteException {
        // Codes 23 and 24 both send a string followed by a long, and only the code separates them.
        Parcel data = obtainData();
        data.writeString(name);
        data.writeLong(time);
        transact(24, data);
    }

    @Override
    public final void sendWrapper26(ObjectWrapper wrapper, long time) throws RemoteException {
        // Codes 25, 26, 28, 29 and 30 all carry a wrapper followed by a long, again told apart
        // only by the code.
        Parcel data = obtainData();
        ParcelWriter.write(data, wrapper);
        data.writeLong(time);
        transact(26, data);
    }

    @Override
    public final void sendWrapper25(ObjectWrapper wrapper, long currentTimeMillis) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.write(data, wrapper);
        data.writeLong(currentTimeMillis);
        transact(25, data);
    }

    @Override
    public final void sendWrapper29(ObjectWrapper wrapper, long currentTimeMillis) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.write(data, wrapper);
        data.writeLong(currentTimeMillis);
        transact(29, data);
    }

    @Override
    public final void sendNamesWithBundleAndFlags(String screenView, String name, Bundle bundle, boolean flag, boolean flag2, long time) throws RemoteException {
        // Code 2 carries the most fields: two strings, a bundle, two booleans written through
        // ParcelWriter, then the long last.
        Parcel data = obtainData();
        data.writeString(screenView);
        data.writeString(name);
        ParcelWriter.write(data, bundle);
        ParcelWriter.write(data, flag);
        ParcelWriter.write(data, flag2);
        data.writeLong(time);
        transact(2, data);
    }

    @Override
    public final void sendWrapper28(ObjectWrapper wrapper, long time) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.write(data, wrapper);
        data.writeLong(time);
        transact(28, data);
    }

    @Override
    public final void sendNamesWithWrapper(String name, String name2, ObjectWrapper wrapper, boolean flag, long time) throws RemoteException {
        // Code 4 follows code 2's pattern but puts a wrapper where the bundle was and sends a
        // single boolean.
        Parcel data = obtainData();
        data.writeString(name);
        data.writeString(name2);
        ParcelWriter.write(data, wrapper);
        ParcelWriter.write(data, flag);
        data.writeLong(time);
        transact(4, data);
    }

    @Override
    public final void requestForNamesWithFlag(String clickName, String tagName, boolean flag, ServiceListener listener) throws RemoteException {
        // The listener is written last here, after the boolean; codes 31 and 32 instead follow
        // their listener with a long.
        Parcel data = obtainData();
        data.writeString(clickName);
        data.writeString(tagName);
        ParcelWriter.write(data, flag);
        ParcelWriter.write(data, listener);
        transact(5, data);
    }

    @Override
    public final void requestForName(String eventName, ServiceListener listener) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(eventName);
        ParcelWriter.write(data, listener);
        transact(6, data);
    }

    @Override
    public final void sendBundle(Bundle bundle, long time) throws RemoteException {
        // Code 8 sends only a bundle and a long.
        Parcel data = obtainData();
        ParcelWriter.write(data, bundle);
        data.writeLong(time);
        transact(8, data);
    }

    @Override
    public final void sendNamesWithBundle(String first, String second, Bundle bundle) throws RemoteException {
        // Codes 9 and 33 are the only calls here that send neither a long nor a listener.
        Parcel data = obtainData();
        data.writeString(first);
        data.writeString(second);
        ParcelWriter.write(data, bundle);
        transact(9, data);
    }

    @Override
    public final void requestForNames(String screenView, String name2, ServiceListener listener) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(screenView);
        data.writeString(name2);
        ParcelWriter.write(data, listener);
        transact(10, data);
    }

    @Override
    public final void sendWrapperWithNames(ObjectWrapper wrapper, String name, String name2, long time) throws RemoteException {
        // Code 15 writes the wrapper before the two strings, the reverse of code 4, which starts
        // with its strings.
        Parcel data = obtainData();
        ParcelWriter.write(data, wrapper);
        data.writeString(name);
        data.writeString(name2);
        data.writeLong(time);
        transact(15, data);
    }

    @Override
    public final void requestForListener22(ServiceListener listener) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.write(data, listener);
        transact(22, data);
    }

    @Override
    public final void sendName23(String property, long time) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(property);
        data.writeLong(time);
        transact(23, data);
    }

    @Override
    public final void sendWrapperWithBundle(ObjectWrapper wrapper, Bundle bundle, long time) throws RemoteException {
        // Code 27 has code 1's layout but writes a Bundle where code 1 writes ServiceParams.
        Parcel data = obtainData();
        ParcelWriter.write(data, wrapper);
        ParcelWriter.write(data, bundle);
        data.writeLong(time);
        transact(27, data);
    }

    @Override
    public final void sendWrapper30(ObjectWrapper wrapper, long time) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.write(data, wrapper);
        data.writeLong(time);
        transact(30, data);
    }

    @Override
    public final void requestForWrapper(ObjectWrapper wrapper, ServiceListener listener, long time) throws RemoteException {
        // Codes 31 and 32 are the only calls that send both a listener and a long, each time with
        // the listener first.
        Parcel data = obtainData();
        ParcelWriter.write(data, wrapper);
        ParcelWriter.write(data, listener);
        data.writeLong(time);
        transact(31, data);
    }

    @Override
    public final void requestForBundle(Bundle bundle, ServiceListener listener, long time) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.write(data, bundle);
        ParcelWriter.write(data, listener);
        data.writeLong(time);
        transact(32, data);
    }

    @Override
    public final void sendWrappersWithCode(int code, String name, ObjectWrapper wrapper, ObjectWrapper wrapper2, ObjectWrapper wrapper3) throws RemoteException {
        // Code 33 is the only call that starts with a raw int through writeInt; the three wrappers
        // follow in argument order.
        Parcel data = obtainData();
        data.writeInt(code);
        data.writeString(name);
        ParcelWriter.write(data, wrapper);
        ParcelWriter.write(data, wrapper2);
        ParcelWriter.write(data, wrapper3);
        transact(33, data);
    }
}
