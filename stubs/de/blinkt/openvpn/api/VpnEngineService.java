// Stand-in for the OpenVPN engine's API service (a device, not rebuilt): keeps profiles, fakes a connection
// (a `remote` line connects, none fails auth) and counts bytes while connected. One engine per process:
// all state is static, and state changes are posted to the main looper as a device's arrive.
package de.blinkt.openvpn.api;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IStatusCallbacks;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class VpnEngineService extends Service {
    /** Callbacks of the status service (OpenVPNStatusService), told the running byte totals. */
    public static final List<IStatusCallbacks> STATUS_CALLBACKS = new CopyOnWriteArrayList<>();
    private static final List<IOpenVPNStatusCallback> CALLBACKS = new CopyOnWriteArrayList<>();
    private static final Map<String, VpnProfile> PROFILES = new ConcurrentHashMap<>();
    private static final Pattern REMOTE = Pattern.compile("^remote", Pattern.MULTILINE);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String uuid = "", state = "NOPROCESS", message = "";
    private static ConnectionStatus level = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static long bytesIn, bytesOut;

    private static final Runnable TICK = new Runnable() {
        @Override
        public void run() {
            // These are fixed counts each second; the real engine reports the bytes that actually
            // passed through the tunnel.
            bytesIn += 4096;
            bytesOut += 1024;
            for (IStatusCallbacks cb : STATUS_CALLBACKS) cb.updateByteCount(bytesIn, bytesOut);
            MAIN.postDelayed(this, 1000);
        }
    };

    /** Posts a state change: it becomes current, goes to every API callback, and starts or stops the byte count. */
    private static void report(String id, String newState, String msg, ConnectionStatus newLevel) {
        MAIN.post(() -> {
            uuid = id;
            state = newState;
            message = msg;
            level = newLevel;
            for (IOpenVPNStatusCallback cb : CALLBACKS) cb.newStatus(id, newState, msg, newLevel.name());
            MAIN.removeCallbacks(TICK);
            if (newState.equals("CONNECTED")) {
                bytesIn = bytesOut = 0;
                MAIN.postDelayed(TICK, 1000);
            } else if (newState.equals("AUTH_FAILED")) {
                uuid = "";
                state = "NOPROCESS";
                message = "";
                level = ConnectionStatus.LEVEL_NOTCONNECTED;
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Serves any caller; the real API service first checks that the calling app was granted
        // access.
        return new IOpenVPNAPIService.Stub() {
            @Override
            public void registerStatusCallback(IOpenVPNStatusCallback cb) {
                CALLBACKS.add(cb);
                cb.newStatus(uuid, state, message, level.name());
            }

            @Override
            public void unregisterStatusCallback(IOpenVPNStatusCallback cb) {
                CALLBACKS.remove(cb);
            }

            @Override
            public void startProfile(String id) {
                VpnProfile profile = PROFILES.get(id);
                if (profile == null) {
                    report(id, "NOPROCESS", "No profile " + id, ConnectionStatus.LEVEL_NOTCONNECTED);
                } else if (!REMOTE.matcher(profile.getConfigFile(VpnEngineService.this, false)).find()) {
                    report(id, "AUTH_FAILED", "No remote in profile", ConnectionStatus.LEVEL_AUTH_FAILED);
                } else {
                    // Both states are posted at once and no server is contacted, where the real
                    // engine connects to the remote.
                    report(id, "CONNECTING", "Connecting", ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
                    report(id, "CONNECTED", "Connected", ConnectionStatus.LEVEL_CONNECTED);
                }
            }

            @Override
            public APIVpnProfile addNewVPNProfile(String name, boolean editable, String config) {
                // Keeps the text unparsed, so any string becomes a profile; the real engine parses
                // the config first.
                String id = UUID.randomUUID().toString();
                PROFILES.put(id, new VpnProfile(config));
                return new APIVpnProfile(id);
            }

            @Override
            public void disconnect() {
                report(uuid, "EXITING", "Disconnecting", ConnectionStatus.LEVEL_NOTCONNECTED);
                report("", "NOPROCESS", "", ConnectionStatus.LEVEL_NOTCONNECTED);
            }
        };
    }
}
