package ad.loader

import android.content.Context
import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

/**
 * Emits the wrapper once, as loaded or failed. Display and dismiss events are ignored.
 */
class FacebookInterstitialObservable<T>(
    val unitId: String,
    val context: Context
):f.a.d_2<AdWrapper> {
    override fun a(emitter: f.a.c_2<AdWrapper>) {
        Log.d("AdLoaderTAG", "createFBInterRequestObservable unitId $unitId")
        val interstitialAd = InterstitialAd(context, unitId)
        val wrapper =
            AdWrapper(interstitialAd, unitId, "fb", AdType.INTERSTITIAL, AdState.loading)
        val listener = FacebookInterstitialListener(wrapper,emitter)

        // The listener takes effect only through this config, which loadAd must receive.
        val loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(listener).build()
        interstitialAd.loadAd(loadAdConfig)
    }


    class FacebookInterstitialListener(
        val wrapper:AdWrapper,
        private val emitter: f.a.c_2<AdWrapper>
    ):InterstitialAdListener
    {
        override fun onInterstitialDisplayed(ad: Ad?) {

        }

        override fun onAdLoaded(ad: Ad?) {
            wrapper.state = AdState.loaded
            (emitter as f.a.l.e.a.b_2.a_2<AdWrapper>).a(wrapper)
        }

        override fun onInterstitialDismissed(ad: Ad?) {

        }

        override fun onAdClicked(ad: Ad?) {
            wrapper.notifyClicked()
        }

        override fun onLoggingImpression(ad: Ad?) {
            wrapper.notifyImpression()
        }

        // Error details are dropped, so the state alone reports the failure.
        override fun onError(ad: Ad?, error: AdError?) {
            wrapper.state = AdState.failed
            (emitter as f.a.l.e.a.b_2.a_2<AdWrapper>).a(wrapper)
        }

    }
}
