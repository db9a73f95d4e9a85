/*
 * Wraps one ad network object with its unit id, network tag, type and load state. show picks a
 * display path from the ad's runtime class and records any view it adds. release later removes
 * that recorded view and destroys the network object, so call release with the same container that
 * show used.
 */
package ad.loader

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.facebook.ads.NativeAdBase
import com.google.android.gms.ads.formats.UnifiedNativeAd
import vpn.openvpn.ss.monkeyvpn.R

/**
 * One ad request's outcome: the network's ad object (null until an AdMob native ad loads) and its
 * state. show puts it on screen, release takes it off and destroys it.
 */
class AdResult(
    var ad: Any?,
    val unitId: String,
    val network: String,
    val type: AdType = AdType.NATIVE,
    var state: AdState = AdState.loading
) {
    // The view that show put into a container, if any.
    private var view: View? = null

    /**
     * Reads as network, type, unit id and state, for example "admob NATIVE u loaded"; AdsTest
     * compares these strings.
     */
    fun reason() = "$network $type $unitId $state"

    fun notifyClicked() {
        Log.d("AdLoaderTAG", "clicked ${reason()}")
    }

    fun notifyImpression() {
        Log.d("AdLoaderTAG", "impression ${reason()}")
    }

    /**
     * A banner's own view goes into the container; a native ad fills viewBinder, which goes into
     * the container (nothing is shown without one); an interstitial shows itself.
     */
    fun show(container: ViewGroup?, viewBinder: View? = null) {
        // A null ad, or one of any other class, matches no branch, so nothing is shown.
        when (val ad = ad) {
            is com.google.android.gms.ads.InterstitialAd -> ad.show()
            is com.facebook.ads.InterstitialAd -> ad.show()
            // The AdMob and Audience Network banners are views themselves.
            is View -> place(container, ad)
            is UnifiedNativeAd -> viewBinder?.let {
                // Clicks on the call-to-action button only reach notifyClicked's log.
                fill(it, ad.headline, ad.callToAction).setOnClickListener { notifyClicked() }
                place(container, it)
            }
            is NativeAdBase -> viewBinder?.let {
                // The filled binder and its call-to-action button go to the SDK's
                // registerViewForInteraction before the binder is placed.
                ad.registerViewForInteraction(it, fill(it, ad.adHeadline, ad.adCallToAction))
                place(container, it)
            }
        }
    }

    fun release(container: ViewGroup?) {
        // Only the view that show recorded is removed; the container's other children stay.
        view?.let { container?.removeView(it) }
        // Ads of any other class are not destroyed here.
        when (val ad = ad) {
            is com.google.android.gms.ads.AdView -> ad.destroy()
            is UnifiedNativeAd -> ad.destroy()
            is com.facebook.ads.Ad -> ad.destroy()
        }
    }

    private fun place(container: ViewGroup?, adView: View) {
        // The view is recorded even when container is null, so release still knows it.
        view = adView
        container?.removeAllViews()
        container?.addView(adView)
    }

    // Sets the headline and call-to-action texts and returns the call-to-action button.
    private fun fill(binder: View, headline: String?, callToAction: String?): Button {
        (binder.findViewById<View>(R.id.ad_headline) as TextView).text = headline
        // Both ids must exist in the binder with these view types, or the cast throws.
        return (binder.findViewById<View>(R.id.ad_call_to_action) as Button).also { it.text = callToAction }
    }
}
