// Stand-in for Audience Network (com.facebook.ads.NativeAdBase, NativeAd, NativeBannerAd): native
// ads with placeholder texts; every load reports onAdLoaded.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

abstract class NativeAdBase : Ad {

    private var listener: NativeAdListener? = null

    /**
     * Set before any load, where the real ad has these texts only once it is loaded.
     */
    val adHeadline: String? = "Test ad"
    val adCallToAction: String? = "Open"

    fun buildLoadAdConfig() = Ad.LoadAdConfig<NativeAdListener>()

    fun loadAd(config: Ad.LoadAdConfig<NativeAdListener>) {
        listener = config.listener
        Handler(Looper.getMainLooper()).post { listener?.onAdLoaded(this) }
    }

    // A click on clickView is reported to the listener.
    fun registerViewForInteraction(view: View, clickView: View) {
        clickView.setOnClickListener { listener?.onAdClicked(this) }
    }

    override fun destroy() {
        listener = null
    }
}

class NativeAd(context: Context, placementId: String) : NativeAdBase()

class NativeBannerAd(context: Context, placementId: String) : NativeAdBase()
