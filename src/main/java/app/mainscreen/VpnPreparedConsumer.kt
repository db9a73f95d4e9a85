/*
 * Logs that the VPN service is ready; the service itself is not used.
 */
package app.mainscreen

import android.util.Log
import de.blinkt.openvpn.api.IOpenVPNAPIService
import io.reactivex.functions.Consumer

object VpnPreparedConsumer : Consumer<IOpenVPNAPIService> {
  override fun accept(service: IOpenVPNAPIService) {
  Log.d("MainActivityTAG", "after vpn service prepared")
  }
}
