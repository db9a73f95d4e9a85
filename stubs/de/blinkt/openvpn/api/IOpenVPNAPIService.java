// Stand-in for the OpenVPN engine's API interface (a device, not rebuilt): the AIDL shape, in-process only.
package de.blinkt.openvpn.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IOpenVPNAPIService extends IInterface {
    String DESCRIPTOR = "de.blinkt.openvpn.api.IOpenVPNAPIService";
    void registerStatusCallback(IOpenVPNStatusCallback cb);
    void unregisterStatusCallback(IOpenVPNStatusCallback cb);
    void startProfile(String uuid);
    APIVpnProfile addNewVPNProfile(String name, boolean editable, String config);
    void disconnect();

    abstract class Stub extends Binder implements IOpenVPNAPIService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder of this process, or null. */
        public static IOpenVPNAPIService asInterface(IBinder binder) {
            // Unlike generated AIDL code, a binder from another process gives null here rather
            // than a proxy.
            return binder == null ? null : (IOpenVPNAPIService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
