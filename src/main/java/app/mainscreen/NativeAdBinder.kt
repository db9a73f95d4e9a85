/*
 * Shows each ad result in the activity's native ad container. It then releases the upper banner ad
 * held before and stores the new result in its place.
 */
package app.mainscreen

import android.widget.LinearLayout
import ad.loader.AdResult
import vpn.openvpn.ss.monkeyvpn.R
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity

class NativeAdBinder(val activity: MainActivity) : (AdResult) -> Unit {
    override fun invoke(result: AdResult) {
        result.show(
            activity.findViewById<LinearLayout>(R.id.nativeAdContainer)
        )

        activity.upperBannerAd?.release(null)
        activity.upperBannerAd = result
    }
}
