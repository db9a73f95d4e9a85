/*
 * Stores a new interstitial ad on the activity, releasing the previously held one first.
 */
package app.mainscreen

import ad.loader.AdResult
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity

class AdDisplayHandler(private val activity: MainActivity) : (AdResult) -> Unit {
  override fun invoke(ad: AdResult) {
  activity.interHybridAd.value?.release(null)
  activity.interHybridAd.value = ad
  }
}
