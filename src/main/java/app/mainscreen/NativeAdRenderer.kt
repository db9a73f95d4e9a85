/*
 * Shows a loaded ad in the main screen's native ad container, with no view template and no release
 * of an earlier ad.
 */
package app.mainscreen

import android.widget.LinearLayout
import ad.loader.AdResult
import vpn.openvpn.ss.monkeyvpn.R
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity

class NativeAdRenderer(private val activity: MainActivity) : (AdResult) -> Unit {
  override fun invoke(ad: AdResult) {
  ad.show(activity.findViewById<LinearLayout>(R.id.nativeAdContainer))
  }
}
