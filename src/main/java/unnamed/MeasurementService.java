package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The calls of the remote measurement service.
 */
public interface MeasurementService {
    void sendWrapperWithParams(ObjectWrapper fileP, ServiceParams paramB, long time) throws RemoteException;

    void requestForListener19(ServiceListener listener) throws RemoteException;

    void requestForListener16(ServiceListener listener) throws RemoteException;

    void requestForListener21(ServiceListener listener) throws RemoteException;

    void requestForListener17(ServiceListener listener) throws RemoteException;

    void sendName24(String name, long time) throws RemoteException;

    void sendWrapper26(ObjectWrapper fileP, long time) throws RemoteException;

    void sendWrapper25(ObjectWrapper fileP, long time) throws RemoteException;

    void sendWrapper29(ObjectWrapper fileP, long time) throws RemoteException;

    void sendNamesWithBundleAndFlags(String screenView, String argStrName, Bundle bundle, boolean flag, boolean flag2, long time) throws RemoteException;

    void sendWrapper28(ObjectWrapper fileP, long time) throws RemoteException;

    void sendNamesWithWrapper(String name, String name2, ObjectWrapper fileP, boolean flag, long time) throws RemoteException;

    void requestForNamesWithFlag(String clickName, String tagName, boolean flag, ServiceListener listener) throws RemoteException;

    void requestForName(String eventName, ServiceListener listener) throws RemoteException;

    void sendBundle(Bundle bundle, long time) throws RemoteException;

    void sendNamesWithBundle(String first, String second, Bundle bundle) throws RemoteException;

    void requestForNames(String screenView, String name2, ServiceListener listener) throws RemoteException;

    void sendWrapperWithNames(ObjectWrapper fileP, String name, String name2, long time) throws RemoteException;

    void requestForListener22(ServiceListener listener) throws RemoteException;

    void sendName23(String property, long time) throws RemoteException;

    void sendWrapperWithBundle(ObjectWrapper fileP, Bundle bundle, long time) throws RemoteException;

    void sendWrapper30(ObjectWrapper fileP, long time) throws RemoteException;

    void requestForWrapper(ObjectWrapper fileP, ServiceListener listener, long time) throws RemoteException;

    void requestForBundle(Bundle bundle, ServiceListener listener, long time) throws RemoteException;

    void sendWrappersWithCode(int i, String name, ObjectWrapper fileP, ObjectWrapper fileP2, ObjectWrapper fileP3) throws RemoteException;
}
