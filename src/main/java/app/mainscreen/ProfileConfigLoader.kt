package app.mainscreen

import android.os.RemoteException
import android.util.Base64
import app.servers.ServerEntry
import app.vpn.VpnError
import app.vpn.VpnHelper
import de.blinkt.openvpn.api.IOpenVPNAPIService
import io.reactivex.functions.Function
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity

/**
 * Adds a VPN profile and returns its uuid. owner.pair, when set, wins over configSource.
 */
class ProfileConfigLoader(private val owner: MainActivity.ConnectOwner, private val configSource: ServerEntry) : Function<IOpenVPNAPIService, String> {
  @Throws(RemoteException::class)
  override fun apply(service: IOpenVPNAPIService): String {
    val pair = owner.pair
    return if (pair != null) {
      val (vpnProfile, name) = pair
      // Throws NullPointerException if addProfile returns null or its uuid is null.
      VpnHelper.addProfile(name, (vpnProfile as de.blinkt.openvpn.VpnProfile).getConfigFile(owner.activity, false))?.mUUID!!
    } else {
      // the server's config is stored Base64-encoded
      val profile = VpnHelper.addProfile(configSource.hostname, String(Base64.decode(configSource.configData.toByteArray(), Base64.DEFAULT)))
      // An empty uuid is raised as VpnError.NO_PROFILE. A null profile skips this check and throws
      // NullPointerException below.
      if (profile?.mUUID?.isEmpty() == true) {
        throw VpnError.NO_PROFILE.createError()
      }
      profile?.mUUID!!
    }
  }
}
