/*
 * Loads an Audience Network interstitial on subscribe and emits an AdResult wrapper tagged "fb". A
 * FacebookInterstitialListener built into the load config shares the wrapper and emitter. Load
 * success or error sets the wrapper state and emits it, and click and logged-impression callbacks
 * go to the wrapper.
 */
package ad.loader

import android.content.Context
import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class FacebookInterstitialObservable(
    val unitId: String,
    val context: Context
):ObservableOnSubscribe<AdResult> {
    override fun subscribe(emitter: ObservableEmitter<AdResult>) {
        Log.d("AdLoaderTAG", "createFBInterRequestObservable unitId $unitId")
        val interstitialAd = InterstitialAd(context, unitId)
        val wrapper =
            AdResult(interstitialAd, unitId, "fb", AdType.INTERSTITIAL, AdState.loading)
        val listener = FacebookInterstitialListener(wrapper,emitter)

        val loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(listener).build()
        interstitialAd.loadAd(loadAdConfig)
    }


    class FacebookInterstitialListener(
        val wrapper:AdResult,
        private val emitter: ObservableEmitter<AdResult>
    ):InterstitialAdListener
    {
        // Display and dismissal must be implemented for the interface but change nothing here, and
        // impressions are counted in onLoggingImpression instead.
        override fun onInterstitialDisplayed(ad: Ad?) {

        }

        override fun onAdLoaded(ad: Ad?) {
            wrapper.state = AdState.loaded
            emitter.onNext(wrapper)
        }

        override fun onInterstitialDismissed(ad: Ad?) {

        }

        override fun onAdClicked(ad: Ad?) {
            wrapper.notifyClicked()
        }

        override fun onLoggingImpression(ad: Ad?) {
            wrapper.notifyImpression()
        }

        // Errors emit the same wrapper with failed state rather than calling onError on the
        // emitter, so the stream carries the outcome as data.
        override fun onError(ad: Ad?, error: AdError?) {
            wrapper.state = AdState.failed
            emitter.onNext(wrapper)
        }

    }
}
