// Stand-in for the OpenVPN engine's API status callback (a device, not rebuilt): the AIDL shape, in-process only.
package de.blinkt.openvpn.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IOpenVPNStatusCallback extends IInterface {
    void newStatus(String uuid, String state, String message, String level);

    /**
     * Attaches no interface, unlike a generated AIDL Stub.
     */
    abstract class Stub extends Binder implements IOpenVPNStatusCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
