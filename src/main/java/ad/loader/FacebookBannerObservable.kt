/*
 * Loads an Audience Network banner of 50 dp height on subscribe and emits an AdResult wrapper
 * tagged "fb". The listener is an anonymous object built into the load config. It marks the
 * wrapper loaded or failed and emits the same wrapper in both cases, and passes clicks and logged
 * impressions to the wrapper.
 */
package ad.loader

import android.content.Context
import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class FacebookBannerObservable(
    val unitId: String,
    val context: Context
):ObservableOnSubscribe<AdResult> {
    override fun subscribe(emitter: ObservableEmitter<AdResult>) {
        Log.d("AdLoaderTAG", "createFBBannerRequestObservable unitId $unitId")
        val adView = AdView(
            context,
            unitId,
            AdSize.BANNER_HEIGHT_50
        )

        val wrapper =
            AdResult(adView, unitId, "fb", AdType.BANNER, AdState.loading)
        // The listener travels inside the config given to loadAd, and its callbacks capture
        // wrapper, emitter and unitId from this subscription.
        val loadAdConfig = adView.buildLoadAdConfig().withAdListener(object : AdListener {
            override fun onLoggingImpression(ad: Ad?) {
                wrapper.notifyImpression()
            }

            override fun onAdLoaded(ad: Ad?) {
                Log.d("AdLoaderTAG", "onAdLoaded $unitId")
                wrapper.state = AdState.loaded
                emitter.onNext(wrapper)
            }

            override fun onError(ad: Ad?, error: AdError?) {
                Log.d("AdLoaderTAG", "onError $unitId")
                wrapper.state = AdState.failed
                emitter.onNext(wrapper)
            }

            override fun onAdClicked(ad: Ad?) {
                wrapper.notifyClicked()
            }
        }).build()
        Log.d("AdLoaderTAG", "going to load unitId $unitId")
        adView.loadAd(loadAdConfig)

    }
}
