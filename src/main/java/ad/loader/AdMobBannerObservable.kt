package ad.loader

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Each call to subscribe builds a new view and wrapper, so every subscription sends its own load
 * request.
 */
class AdMobBannerObservable(
    val context: Context,
    val unitId: String
):ObservableOnSubscribe<AdResult> {
    override fun subscribe(emitter: ObservableEmitter<AdResult>) {
        val adView = AdView(context)
        val wrapper =
            AdResult(adView, unitId, "admob", AdType.BANNER, AdState.loading)

        adView.setAdUnitId(
            unitId
        )
        adView.setAdSize(AdSize.BANNER)
        // The listener is attached before the request goes out, so the loaded or failed callback
        // reaches the emitter.
        adView.setAdListener(AdMobBannerListener(wrapper,emitter))

        val adRequest = AdRequest.Builder().build()

        adView.loadAd(adRequest)
    }

    class AdMobBannerListener(
        private val wrapper: AdResult,
        private val emitter: ObservableEmitter<AdResult>
    ):AdListener() {
        /**
         * The error code is not kept; only the wrapper's state reports the failure.
         */
        override fun onAdFailedToLoad(i: Int) {
            wrapper.state = AdState.failed
            // The wrapper is emitted on failure too; its state tells the outcome.
            emitter.onNext(wrapper)
        }

        override fun onAdClicked() {
            wrapper.notifyClicked()
        }

        /**
         * Besides logging, this is handled as a click, the same as onAdClicked.
         */
        override fun onAdLeftApplication() {
            Log.d("AdLoaderTAG", "onAdLeftApplication")
            wrapper.notifyClicked()

        }

        override fun onAdLoaded() {
            wrapper.state = AdState.loaded
            emitter.onNext(wrapper)
        }

        override fun onAdOpened() {
            Log.d("AdLoaderTAG", "onAdOpened")

        }

        override fun onAdImpression() {
            wrapper.notifyImpression()
        }
    }
}
