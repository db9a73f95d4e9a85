/*
 * Puts a newly loaded ad into the region picker's ad container and keeps it as the activity's
 * banner ad.
 */
package app.mainscreen

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import ad.loader.AdResult
import app.ads.AdViewBuilder
import vpn.openvpn.ss.monkeyvpn.R
import vpn.openvpn.ss.monkeyvpn.ui.RegionPickActivity

class RegionAdLoadedAction(private val regionActivity: RegionPickActivity) :
    (AdResult) -> Unit {
    override fun invoke(result: AdResult) {
        Log.d("RegionPickActivityTAG", "got ad $result")
        // The previous banner is released against the same container before the new one is shown
        // there.
        regionActivity.bannerAd?.release(regionActivity.findViewById<LinearLayout>(R.id.ad_cointainer))

        // Results from the network named fb get the fb item layout; every other network gets the
        // default layout.
        val binder = AdViewBuilder.build(
            regionActivity,
            result.network, if (result.network == "fb")
                R.layout.resolver_default_ad_item_fb
            else R.layout.resolver_default_ad_item, null
        )
        result.show(
            regionActivity.findViewById<LinearLayout>(R.id.ad_cointainer),
            viewBinder = binder
        )

        regionActivity.bannerAd = result
        // The container is made visible only after an ad has been shown in it.
        regionActivity.findViewById<LinearLayout>(R.id.ad_cointainer).visibility = View.VISIBLE
    }
}
