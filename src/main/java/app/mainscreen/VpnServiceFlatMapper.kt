/*
 * Binds the OpenVPN service only when the preceding step yields true.
 */
package app.mainscreen

import app.vpn.VpnHelper
import de.blinkt.openvpn.api.IOpenVPNAPIService
import io.reactivex.Observable
import io.reactivex.functions.Function
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity

class VpnServiceFlatMapper(private val owner: MainActivity.ConnectOwner) : Function<Boolean, Observable<IOpenVPNAPIService>> {
  override fun apply(result: Boolean): Observable<IOpenVPNAPIService> {
    return if (result) {
    VpnHelper.bindVpnService(owner.activity)
    } else {
    // An empty Observable completes at once, so later steps never run on a false result.
    Observable.empty()
    }
  }
}
