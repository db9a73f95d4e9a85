/*
 * Starts one Audience Network native banner load per Rx subscription. It wraps the new ad in a
 * loading NATIVE_BANNER AdResult and gives that result and the emitter to
 * FacebookNativeObservable.FacebookNativeListener, which is set as the load's ad listener.
 */
package ad.loader

import android.content.Context
import android.util.Log
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeBannerAd
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * As FacebookNativeObservable, for an Audience Network native banner.
 */
class FacebookNativeBannerSource(
    val unitId: String,
    val context: Context
):ObservableOnSubscribe<AdResult> {
    override fun subscribe(emitter: ObservableEmitter<AdResult>) {
        Log.d("AdLoaderTAG", "createFBNativeBannerRequestObservable unitId $unitId")
        // A fresh ad object is made each time, so every subscriber triggers its own request.
        val nativeAd: NativeAdBase = NativeBannerAd(context, unitId)
        val wrapper =
            AdResult(nativeAd, unitId, "fb", AdType.NATIVE_BANNER, AdState.loading)
        val listener = FacebookNativeObservable.FacebookNativeListener(wrapper,emitter)
        nativeAd.loadAd(
            nativeAd.buildLoadAdConfig()
                .withAdListener(listener).build()
        )
    }
}
