// Stand-in for the OpenVPN engine's status service interface (a device, not rebuilt): the AIDL shape, in-process only.
package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IServiceStatus extends IInterface {
    String DESCRIPTOR = "de.blinkt.openvpn.core.IServiceStatus";
    void registerStatusCallback(IStatusCallbacks cb);
    void unregisterStatusCallback(IStatusCallbacks cb);

    abstract class Stub extends Binder implements IServiceStatus {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder of this process, or null. */
        public static IServiceStatus asInterface(IBinder binder) {
            // Unlike generated AIDL, a binder of another process gives null here, not a proxy.
            return binder == null ? null : (IServiceStatus) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
