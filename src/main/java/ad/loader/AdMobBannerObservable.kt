package ad.loader

import android.content.Context
import android.util.Log

/**
 * Each call to a builds a new view and wrapper, so every subscription sends its own load request.
 */
class AdMobBannerObservable<T>(
    val context: Context,
    val unitId: String
):f.a.d_2<AdWrapper> {
    override fun a(emitter: f.a.c_2<AdWrapper>) {
        val adView = a.e.b.b.a.g_2(context)
        val wrapper =
            AdWrapper(adView, unitId, "admob", AdType.BANNER, AdState.loading)

        adView.setAdUnitId(
            unitId
        )
        adView.setAdSize(a.e.b.b.a.f_2.m)
        // The listener is attached before the request goes out, so the loaded or failed callback
        // reaches the emitter.
        adView.setAdListener(AdMobBannerListener(wrapper,emitter))

        val adRequest = a.e.b.b.a.e_2.a_2().a()

        adView.a(adRequest)
    }

    class AdMobBannerListener(
        private val wrapper: AdWrapper,
        private val emitter: f.a.c_2<AdWrapper>
    ):a.e.b.b.a.c_2() {
        /**
         * The error code is not kept; only the wrapper's state reports the failure.
         */
        override fun b(i: Int) {
            wrapper.state = AdState.failed
            // The wrapper is emitted on failure too; its state tells the outcome.
            (emitter as f.a.l.e.a.b_2.a_2<AdWrapper>).a(wrapper)
        }

        override fun I() {
            wrapper.notifyClicked()
        }

        /**
         * Besides logging, this is handled as a click, the same as I.
         */
        override fun L() {
            Log.d("AdLoaderTAG", "onAdLeftApplication")
            wrapper.notifyClicked()

        }

        override fun M() {
            wrapper.state = AdState.loaded
            (emitter as f.a.l.e.a.b_2.a_2<AdWrapper>).a(wrapper)
        }

        override fun N() {
            Log.d("AdLoaderTAG", "onAdOpened")

        }

        override fun K() {
            wrapper.notifyImpression()
        }
    }
}
