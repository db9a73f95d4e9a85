// Stand-in for the OpenVPN engine's status service (a device, not rebuilt): hands out an IServiceStatus on the engine's shared callback list.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import de.blinkt.openvpn.api.VpnEngineService;

public class OpenVPNStatusService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new IServiceStatus.Stub() {
            @Override
            public void registerStatusCallback(IStatusCallbacks cb) {
                VpnEngineService.STATUS_CALLBACKS.add(cb);
            }

            @Override
            public void unregisterStatusCallback(IStatusCallbacks cb) {
                VpnEngineService.STATUS_CALLBACKS.remove(cb);
            }
        };
    }
}
