// Stand-in for the OpenVPN engine's status-service callback (a device, not rebuilt): the AIDL shape, in-process only.
package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IStatusCallbacks extends IInterface {
    void updateByteCount(long bytesIn, long bytesOut);
    void connectedVPN(String uuid);
    void updateStateString(String state, String message, int resId, ConnectionStatus level);
    void newLogItem(LogItem item);

    /**
     * Attaches no interface, unlike a generated AIDL Stub's constructor.
     */
    abstract class Stub extends Binder implements IStatusCallbacks {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
