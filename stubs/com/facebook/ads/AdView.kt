// Stand-in for Audience Network (com.facebook.ads.AdView, AdSize): a banner showing placeholder
// text; every load reports onAdLoaded.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView

class AdView(context: Context, placementId: String, adSize: AdSize) : FrameLayout(context), Ad {

    private var listener: AdListener? = null

    init {
        addView(TextView(context).apply { text = "Test ad" })
    }

    fun buildLoadAdConfig() = Ad.LoadAdConfig<AdListener>()

    fun loadAd(config: Ad.LoadAdConfig<AdListener>) {
        listener = config.listener
        // Never reports onError, which the real AdView sends when no ad can be loaded.
        Handler(Looper.getMainLooper()).post { listener?.onAdLoaded(this) }
    }

    override fun destroy() {
        listener = null
    }
}

class AdSize {
    companion object {
        val BANNER_HEIGHT_50 = AdSize()
    }
}
