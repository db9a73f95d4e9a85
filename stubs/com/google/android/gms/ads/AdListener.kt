// Stand-in for AdMob (com.google.android.gms.ads.AdListener): the ad event callbacks.
package com.google.android.gms.ads

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdClicked() {}
    open fun onAdLeftApplication() {}
    open fun onAdOpened() {}
    open fun onAdImpression() {}
}
