/*
 * Loads an AdMob interstitial when subscribed and reports it as an AdResult wrapper tagged
 * "admob". Each subscription creates its own InterstitialAd and wrapper. The listener sets the
 * wrapper state to loaded or failed and emits the same wrapper either way, while click and
 * impression callbacks are forwarded to the wrapper.
 */
package ad.loader

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class AdMobInterstitialObservable(
    val unitId: String,
    val context: Context
):ObservableOnSubscribe<AdResult> {
    override fun subscribe(emitter: ObservableEmitter<AdResult>) {
        Log.d("AdLoaderTAG", "createAdMobInterRequestObservable unitId $unitId")
        // Muting is an SDK-wide setting, so it is applied again on every subscription and covers
        // all AdMob ads in the app, not only this one.
        MobileAds.setAppMuted(true)
        val interstitialAd = InterstitialAd(context)
        val wrapper =
            AdResult(interstitialAd, unitId, "admob", AdType.INTERSTITIAL, AdState.loading)
        // The listener is set before loadAd is called, so the load outcome reaches the emitter.
        interstitialAd.setAdListener(AdMobInterstitialListener(wrapper, emitter))
        interstitialAd.setAdUnitId(unitId)
        val adRequest = AdRequest.Builder().build()
        interstitialAd.loadAd(adRequest)
    }

    class AdMobInterstitialListener(
        private val wrapper: AdResult,
        private val emitter: ObservableEmitter<AdResult>
    ):AdListener() {
        override fun onAdLoaded() {
            wrapper.state = AdState.loaded
            emitter.onNext(wrapper)
        }

        /**
         * A failed load is not sent as a stream error; subscribers see the same wrapper with its
         * state set to failed.
         */
        override fun onAdFailedToLoad(errorCode: Int) {
            wrapper.state = AdState.failed
            emitter.onNext(wrapper)
        }

        /**
         * Leaving the app is counted as a click, the same as onAdClicked below.
         */
        override fun onAdLeftApplication() {
            wrapper.notifyClicked()
        }

        /**
         * Both onAdOpened and onAdImpression are counted as impressions.
         */
        override fun onAdOpened() {
            wrapper.notifyImpression()
        }

        override fun onAdImpression() {
            wrapper.notifyImpression()
        }

        override fun onAdClicked() {
            wrapper.notifyClicked()

        }


    }
}
