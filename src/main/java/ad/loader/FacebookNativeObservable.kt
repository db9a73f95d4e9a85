/*
 * Loads an Audience Network native ad on subscribe and emits an AdResult wrapper tagged "fb". A
 * FacebookNativeListener passed in the load config shares the wrapper and emitter. Success or
 * error sets the wrapper state and emits it, and clicks and logged impressions are forwarded to
 * the wrapper.
 */
package ad.loader

import android.content.Context
import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class FacebookNativeObservable(
    val unitId: String,
    val context: Context
):ObservableOnSubscribe<AdResult> {
    override fun subscribe(emitter: ObservableEmitter<AdResult>) {
        Log.d("AdLoaderTAG", "createFBNativeRequestObservable unitId $unitId")
        // The wrapper holds this ad object from the start, unlike the AdMob native path, which
        // only fills it in after loading.
        val nativeAd: NativeAdBase = NativeAd(context, unitId)
        val wrapper =
            AdResult(nativeAd, unitId, "fb", AdType.NATIVE, AdState.loading)
        val listener = FacebookNativeListener(wrapper,emitter)
        nativeAd.loadAd(
            nativeAd.buildLoadAdConfig()
                .withAdListener(listener).build()
        )
    }


    class FacebookNativeListener(
        val wrapper: AdResult,
        private val emitter: ObservableEmitter<AdResult>
    ):NativeAdListener
    {
        override fun onAdLoaded(ad: Ad?) {

            wrapper.state = AdState.loaded
            emitter.onNext(wrapper)
        }

        override fun onLoggingImpression(ad: Ad?) {
            wrapper.notifyImpression()
        }

        override fun onError(ad: Ad?, adError: AdError?) {
            wrapper.state = AdState.failed
            emitter.onNext(wrapper)
        }

        override fun onAdClicked(ad: Ad?) {
            wrapper.notifyClicked()
        }

        // Finishing the media download neither changes the wrapper nor emits anything.
        override fun onMediaDownloaded(ad: Ad?) {

        }

    }
}
