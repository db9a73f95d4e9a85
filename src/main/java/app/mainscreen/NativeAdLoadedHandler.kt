/*
 * Replaces the native ad on the disconnected report screen with a newly loaded one, then animates
 * its container.
 */
package app.mainscreen

import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import ad.loader.AdResult
import app.ads.AdViewBuilder
import app.http.internal.flyAndBounce
import vpn.openvpn.ss.monkeyvpn.R
import vpn.openvpn.ss.monkeyvpn.ui.DisconnectedReportActivity

class NativeAdLoadedHandler(private val activity: DisconnectedReportActivity) : (AdResult) -> Unit {
  override fun invoke(ad: AdResult) {
  Log.d("MainActivityTAG", "got ad $ad")
  // The old ad is released from the container before the new one is shown in it.
  activity.adView?.release(activity.findViewById<ConstraintLayout>(R.id.nativeAdContainer))
  // Facebook ads ("fb") get their own layout template.
  val resId = if (ad.network == "fb") R.layout.ad_template_fb else R.layout.ad_template
  val adViews = AdViewBuilder.build(activity, ad.network, resId, null)
  ad.show(activity.findViewById<ConstraintLayout>(R.id.nativeAdContainer),adViews)
  // Kept so that the next call can release it.
  activity.adView = ad
  flyAndBounce(activity.findViewById<ConstraintLayout>(R.id.nativeAdContainer))
  }
}
