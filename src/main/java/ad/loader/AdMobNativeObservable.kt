/*
 * Loads an AdMob unified native ad on subscribe and emits an AdResult wrapper whose ad field is
 * filled only when loading succeeds. Two listeners share that wrapper and emitter. The loaded
 * listener stores the UnifiedNativeAd and marks the wrapper loaded, while the ad listener handles
 * failure, clicks and impressions. The AdLoader builder is set up with the native listener, then
 * muted video options, then the ad listener, and only then built and asked to load.
 */
package ad.loader

import android.content.Context
import android.os.RemoteException
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class AdMobNativeObservable(
    val unitId: String,
    val context: Context
):ObservableOnSubscribe<AdResult> {
    override fun subscribe(emitter: ObservableEmitter<AdResult>) {
        Log.d("AdLoaderTAG", "createAdMobNativeRequestObservable unitId $unitId")
        val builder = com.google.android.gms.ads.AdLoader.Builder(context, unitId)

        // The wrapper starts with a null ad because the native ad object only exists once
        // onUnifiedNativeAdLoaded delivers it.
        val wrapper =
            AdResult(
            null,
            unitId,
            "admob",
            AdType.NATIVE,
            AdState.loading
            )

        val l = AdMobNativeLoadedListener(wrapper,emitter)
        // Each builder step has its own try block, so a RemoteException in one step is only logged
        // and the remaining steps still run.
        try
        {
            builder.forUnifiedNativeAd(l)
        }
        catch (e: RemoteException)
        {
            Log.e("AdLoaderTAG", "Failed to add google native ad listener", e)
        }

        // Video in the native ad starts muted.
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val nativeAdOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        try {
            builder.withNativeAdOptions(nativeAdOptions)
        } catch (e: RemoteException) {
            Log.e("AdLoaderTAG", "Failed to specify native ad options", e)
        }

        val adListener = AdMobNativeListener(wrapper,emitter)

        try
        {
            builder.withAdListener(adListener)
        }
        catch (e: RemoteException)
        {
            Log.e("AdLoaderTAG", "Failed to set AdListener.", e)
        }

        var adLoader: com.google.android.gms.ads.AdLoader? = null
        try
        {
            adLoader = builder.build()
        }
        catch (e: RemoteException)
        {
            Log.e("AdLoaderTAG", "Failed to build AdLoader.", e)
        }
        Log.d("AdLoaderTAG", "load for "+unitId+" build")
        adLoader!!.loadAd(AdRequest.Builder().build())
    }

    class AdMobNativeLoadedListener(
        private val wrapper: AdResult,
        private val emitter: ObservableEmitter<AdResult>

    ):UnifiedNativeAd.OnUnifiedNativeAdLoadedListener
    {
        override fun onUnifiedNativeAdLoaded(nativeAd: UnifiedNativeAd) {

            Log.d("AdLoaderTAG", "ad loaded " +nativeAd)

            // The ad is stored before the state becomes loaded, so a subscriber reading the
            // emitted wrapper finds the loaded ad in it.
            wrapper.ad = nativeAd
            wrapper.state = AdState.loaded
            emitter.onNext(wrapper)
        }
    }

    class AdMobNativeListener(
        private val wrapper: AdResult,
        private val emitter: ObservableEmitter<AdResult>
    ):AdListener()
    {
        override fun onAdFailedToLoad(errorCode: Int) {
            // The ad is reset to null so a failed wrapper carries no ad object.
            wrapper.ad = null
            wrapper.state = AdState.failed
            emitter.onNext(wrapper)
        }

        override fun onAdClicked() {
            wrapper.notifyClicked()
        }

        override fun onAdImpression() {
            wrapper.notifyImpression()
        }


    }
}
