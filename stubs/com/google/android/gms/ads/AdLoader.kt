// Stand-in for AdMob (com.google.android.gms.ads.AdLoader): every load hands the native ad listener
// a placeholder UnifiedNativeAd.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd

class AdLoader private constructor(private val listener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener?) {

    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post { listener?.onUnifiedNativeAdLoaded(UnifiedNativeAd()) }
    }

    class Builder(context: Context, adUnitId: String) {

        private var listener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener? = null

        fun forUnifiedNativeAd(listener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) =
            apply { this.listener = listener }

        fun withNativeAdOptions(options: NativeAdOptions) = this

        /**
         * The listener is dropped, so its callbacks never run; the real loader reports load events
         * to it.
         */
        fun withAdListener(listener: AdListener) = this

        fun build() = AdLoader(listener)
    }
}
