// Stand-in for AdMob (com.google.android.gms.ads.InterstitialAd): every load reports loaded; show
// reports the ad opened.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

class InterstitialAd(context: Context) {

    private var listener: AdListener? = null

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun setAdUnitId(adUnitId: String) {}

    /**
     * Loads with no unit id set, where the real one throws.
     */
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post { listener?.onAdLoaded() }
    }

    fun show() {
        listener?.onAdOpened()
    }
}
