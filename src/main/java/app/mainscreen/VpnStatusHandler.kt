/*
 * Turns raw VPN status strings into ConnectionState values on the main activity and records when a
 * connection came up.
 */
package app.mainscreen

import android.util.Log
import app.remoteconfig.ConfigPrefs
import app.vpn.ConnectionState
import app.vpn.VpnStatus
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity

class VpnStatusHandler(private val activity: MainActivity) : (VpnStatus) -> Unit {
  override fun invoke(status: VpnStatus) {
  Log.d("MainActivityTAG", "initVPNStatusEvents state = ${status.state} connectDisposable = ${activity.connectSubscription}")
  // State changes apply only while connectSubscription is null, but the connect time is saved
  // either way.
  if (status.state == "CONNECTED") {
    if (activity.connectSubscription == null) activity.connState.value = ConnectionState.connected
    ConfigPrefs.setLastConnectedTime(System.currentTimeMillis())
  } else if (status.state == "NOPROCESS" || status.state == "EXITING") {
    if (activity.connectSubscription == null) activity.connState.value = ConnectionState.disconnected
  } else if (status.state == "AUTH_FAILED" && activity.connectSubscription == null) {
    activity.connState.value = ConnectionState.failed
  }
  }
}
