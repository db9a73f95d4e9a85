package ad.loader

import android.content.Context
import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener

class FacebookNativeObservable<T>(
    val unitId: String,
    val context: Context
):f.a.d_2<AdWrapper> {
    override fun a(emitter: f.a.c_2<AdWrapper>) {
        Log.d("AdLoaderTAG", "createFBNativeRequestObservable unitId $unitId")
        // A new ad object per subscription, so repeated subscriptions never share one load.
        val nativeAd: NativeAdBase = NativeAd(context, unitId)
        val wrapper =
            AdWrapper(nativeAd, unitId, "fb", AdType.NATIVE, AdState.loading)
        val listener = FacebookNativeListener(wrapper,emitter)
        nativeAd.loadAd(
            nativeAd.buildLoadAdConfig()
                .withAdListener(listener).build()
        )
    }


    class FacebookNativeListener(
        val wrapper: AdWrapper,
        private val emitter: f.a.c_2<AdWrapper>
    ):NativeAdListener
    {
        // Emits as soon as the ad loads; onMediaDownloaded does nothing, so media may still be
        // downloading.
        override fun onAdLoaded(ad: Ad?) {

            wrapper.state = AdState.loaded
            (emitter as f.a.l.e.a.b_2.a_2<AdWrapper>).a(wrapper)
        }

        override fun onLoggingImpression(ad: Ad?) {
            wrapper.notifyImpression()
        }

        // The error detail is dropped, and the wrapper is emitted with failed state.
        override fun onError(ad: Ad?, adError: AdError?) {
            wrapper.state = AdState.failed
            (emitter as f.a.l.e.a.b_2.a_2<AdWrapper>).a(wrapper)
        }

        override fun onAdClicked(ad: Ad?) {
            wrapper.notifyClicked()
        }

        override fun onMediaDownloaded(ad: Ad?) {

        }

    }
}
