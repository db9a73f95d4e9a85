/*
 * Switches from the bound service to the stream of VPN status updates; the service argument is
 * ignored.
 */
package app.mainscreen

import app.vpn.VpnHelper
import app.vpn.VpnStatus
import de.blinkt.openvpn.api.IOpenVPNAPIService
import io.reactivex.Observable
import io.reactivex.functions.Function

object VpnServiceMapper : Function<IOpenVPNAPIService, Observable<VpnStatus>> {
  override fun apply(service: IOpenVPNAPIService): Observable<VpnStatus> {
    return VpnHelper.observeState()
  }
}
