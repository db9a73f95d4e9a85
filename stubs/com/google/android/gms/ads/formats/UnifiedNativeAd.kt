// Stand-in for AdMob (com.google.android.gms.ads.formats.UnifiedNativeAd): a native ad with
// placeholder texts.
package com.google.android.gms.ads.formats

class UnifiedNativeAd {

    val headline: String? = "Test ad"
    val callToAction: String? = "Open"

    fun destroy() {}

    interface OnUnifiedNativeAdLoadedListener {
        fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd)
    }
}
