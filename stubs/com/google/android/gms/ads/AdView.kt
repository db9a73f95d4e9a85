// Stand-in for AdMob (com.google.android.gms.ads.AdView, AdSize): a banner showing placeholder text;
// every load reports loaded.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView

class AdView(context: Context) : FrameLayout(context) {

    private var listener: AdListener? = null

    init {
        addView(TextView(context).apply { text = "Test ad" })
    }

    fun setAdUnitId(adUnitId: String) {}

    fun setAdSize(adSize: AdSize) {}

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    /**
     * Loads with no ad size or unit id set, where the real AdView throws.
     */
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post { listener?.onAdLoaded() }
    }

    fun destroy() {
        listener = null
    }
}

class AdSize {
    companion object {
        val BANNER = AdSize()
    }
}
