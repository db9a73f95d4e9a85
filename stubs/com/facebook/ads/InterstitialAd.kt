// Stand-in for Audience Network (com.facebook.ads.InterstitialAd): every load reports onAdLoaded;
// show reports it displayed and its impression.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

class InterstitialAd(context: Context, placementId: String) : Ad {

    private var listener: InterstitialAdListener? = null

    fun buildLoadAdConfig() = Ad.LoadAdConfig<InterstitialAdListener>()

    fun loadAd(config: Ad.LoadAdConfig<InterstitialAdListener>) {
        listener = config.listener
        Handler(Looper.getMainLooper()).post { listener?.onAdLoaded(this) }
    }

    fun show(): Boolean {
        listener?.onInterstitialDisplayed(this)
        listener?.onLoggingImpression(this)
        // Returns true even before a load, where the real show returns false.
        return true
    }

    override fun destroy() {
        listener = null
    }
}
