// Stand-in for the OpenVPN engine's status-service callback (a device, not rebuilt): the AIDL shape, in-process only.
package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IStatusCallbacks extends IInterface {
    void a(long bytesIn, long bytesOut);
    void j(String name);
    void a(String state, String message, int resId, ConnectionStatus level);
    void a(LogItem item);

    abstract class Stub extends Binder implements IStatusCallbacks {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
