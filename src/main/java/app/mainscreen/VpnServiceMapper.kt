package app.mainscreen

import app.vpn.VpnHelper
import de.blinkt.openvpn.api.IOpenVPNAPIService
import io.reactivex.functions.Function

/**
 * Ignores the bound service and switches to the VPN state stream.
 */
object VpnServiceMapper : Function<IOpenVPNAPIService, Any> {
  override fun apply(service: IOpenVPNAPIService): Any {
    return VpnHelper.observeState()
  }
}
