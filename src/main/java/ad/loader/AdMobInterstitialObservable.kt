package ad.loader

import a.e.b.b.e.a.jn2
import android.content.Context
import android.util.Log

class AdMobInterstitialObservable<T>(
    val unitId: String,
    val context: Context
):f.a.d_2<AdWrapper> {
    /**
     * The wrapper is emitted once, as loaded or failed. Clicks and impressions later go through
     * the wrapper, not the emitter.
     */
    override fun a(emitter: f.a.c_2<AdWrapper>) {
        Log.d("AdLoaderTAG", "createAdMobInterRequestObservable unitId $unitId")
        jn2.c().a(true)
        val interstitialAd = a.e.b.b.a.k_2(context)
        val wrapper =
            AdWrapper(interstitialAd, unitId, "fb", AdType.INTERSTITIAL, AdState.loading)
        // The listener is attached before the unit id is set and the request is made, so the
        // result callback always has a target.
        interstitialAd.a(AdMobInterstitialListener(wrapper, emitter))
        interstitialAd.a(unitId)
        val adRequest = a.e.b.b.a.e_2.a_2().a()
        // Loads through the ad's inner delegate with the request's payload.
        interstitialAd.a.a(adRequest.a)
    }

    class AdMobInterstitialListener(
        private val wrapper: AdWrapper,
        private val emitter: f.a.c_2<AdWrapper>
    ):a.e.b.b.a.c_2() {
        override fun M() {
            wrapper.state = AdState.loaded
            (emitter as f.a.l.e.a.b_2.a_2<AdWrapper>).a(wrapper)
        }

        override fun b(errorCode: Int) {
            wrapper.state = AdState.failed
            (emitter as f.a.l.e.a.b_2.a_2<AdWrapper>).a(wrapper)
        }

        override fun L() {
            wrapper.notifyClicked()
        }

        /**
         * Both N and K are counted as impressions.
         */
        override fun N() {
            wrapper.notifyImpression()
        }

        override fun K() {
            wrapper.notifyImpression()
        }

        override fun I() {
            wrapper.notifyClicked()

        }


    }
}
