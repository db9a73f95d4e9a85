/*
 * Loads the upper banner only when the provider name is "admob", ignoring case; any other name
 * does nothing.
 */
package app.mainscreen

import vpn.openvpn.ss.monkeyvpn.ui.MainActivity

class AdProviderHandler(private val activity: MainActivity) : (String) -> Unit {
  override fun invoke(providerName: String) {
  val provider = providerName.toLowerCase()
  when (provider) {
    "admob" -> activity.loadUpperBannerAd()
  }
  }
}
