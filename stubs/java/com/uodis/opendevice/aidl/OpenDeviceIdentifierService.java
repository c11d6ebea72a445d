package com.uodis.opendevice.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the binder interface of Huawei's device-identifier service (a device service,
 * not served): a binder that holds this interface locally is used as it is; a remote one can't
 * be spoken to here, so its calls fail with RemoteException.
 */
public interface OpenDeviceIdentifierService extends IInterface {

    String getOaid() throws RemoteException;

    boolean isOaidTrackLimited() throws RemoteException;

    abstract class Stub {
        public static OpenDeviceIdentifierService asInterface(final IBinder binder) {
            IInterface local = binder == null ? null
                    : binder.queryLocalInterface(OpenDeviceIdentifierService.class.getName());
            if (local instanceof OpenDeviceIdentifierService) {
                return (OpenDeviceIdentifierService) local;
            }
            return new OpenDeviceIdentifierService() {
                @Override
                public String getOaid() throws RemoteException {
                    throw new RemoteException("device identifier service not reachable");
                }

                @Override
                public boolean isOaidTrackLimited() throws RemoteException {
                    throw new RemoteException("device identifier service not reachable");
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
