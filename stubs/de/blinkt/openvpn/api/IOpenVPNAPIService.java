// Stand-in for the OpenVPN engine's API interface (a device, not rebuilt): the AIDL shape under the callers' one-letter names, in-process only.
package de.blinkt.openvpn.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IOpenVPNAPIService extends IInterface {
    String DESCRIPTOR = "de.blinkt.openvpn.api.IOpenVPNAPIService";
    void a(IOpenVPNStatusCallback cb);
    void b(IOpenVPNStatusCallback cb);
    void i(String uuid);
    APIVpnProfile a(String name, boolean editable, String config);
    void X();

    abstract class Stub extends Binder implements IOpenVPNAPIService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder of this process, or null. */
        public static IOpenVPNAPIService a(IBinder binder) {
            return binder == null ? null : (IOpenVPNAPIService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
