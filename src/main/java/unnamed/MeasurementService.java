/*
 * Lists the calls made on the bound service; each throws RemoteException when the call across the
 * binder fails. Send methods pass names, Bundles or ObjectWrappers and return nothing, most with a
 * trailing long time. Request methods also take a ServiceListener.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The calls of the remote measurement service.
 */
public interface MeasurementService {
    void sendWrapperWithParams(ObjectWrapper wrapper, ServiceParams params, long time) throws RemoteException;

    /**
     * The requestForListener methods differ only by name, and each takes just a listener.
     */
    void requestForListener19(ServiceListener listener) throws RemoteException;

    void requestForListener16(ServiceListener listener) throws RemoteException;

    void requestForListener21(ServiceListener listener) throws RemoteException;

    void requestForListener17(ServiceListener listener) throws RemoteException;

    /**
     * sendName23 and sendName24 share this shape: one string and a time.
     */
    void sendName24(String name, long time) throws RemoteException;

    /**
     * The numbered sendWrapper methods share one shape, a wrapper and a time, and differ only by
     * name.
     */
    void sendWrapper26(ObjectWrapper wrapper, long time) throws RemoteException;

    void sendWrapper25(ObjectWrapper wrapper, long time) throws RemoteException;

    void sendWrapper29(ObjectWrapper wrapper, long time) throws RemoteException;

    /**
     * Two strings, a Bundle, two flags and a time.
     */
    void sendNamesWithBundleAndFlags(String screenView, String name, Bundle bundle, boolean flag, boolean flag2, long time) throws RemoteException;

    void sendWrapper28(ObjectWrapper wrapper, long time) throws RemoteException;

    void sendNamesWithWrapper(String name, String name2, ObjectWrapper wrapper, boolean flag, long time) throws RemoteException;

    /**
     * The request methods that take names carry no time.
     */
    void requestForNamesWithFlag(String clickName, String tagName, boolean flag, ServiceListener listener) throws RemoteException;

    void requestForName(String eventName, ServiceListener listener) throws RemoteException;

    void sendBundle(Bundle bundle, long time) throws RemoteException;

    /**
     * One of the few send calls with no time.
     */
    void sendNamesWithBundle(String first, String second, Bundle bundle) throws RemoteException;

    void requestForNames(String screenView, String name2, ServiceListener listener) throws RemoteException;

    void sendWrapperWithNames(ObjectWrapper wrapper, String name, String name2, long time) throws RemoteException;

    void requestForListener22(ServiceListener listener) throws RemoteException;

    void sendName23(String property, long time) throws RemoteException;

    void sendWrapperWithBundle(ObjectWrapper wrapper, Bundle bundle, long time) throws RemoteException;

    void sendWrapper30(ObjectWrapper wrapper, long time) throws RemoteException;

    /**
     * requestForWrapper and requestForBundle are the request methods that do carry a time.
     */
    void requestForWrapper(ObjectWrapper wrapper, ServiceListener listener, long time) throws RemoteException;

    void requestForBundle(Bundle bundle, ServiceListener listener, long time) throws RemoteException;

    /**
     * An int code, a name and three wrappers, with no time.
     */
    void sendWrappersWithCode(int code, String name, ObjectWrapper wrapper, ObjectWrapper wrapper2, ObjectWrapper wrapper3) throws RemoteException;
}
