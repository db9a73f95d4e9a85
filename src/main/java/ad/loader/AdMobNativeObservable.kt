package ad.loader

import a.e.b.b.a.r
import a.e.b.b.e.a.j5
import a.e.b.b.e.a.lb
import a.e.b.b.e.a.p2
import a.e.b.b.e.a.wj2
import a.e.b.b.e.a.zk2
import android.content.Context
import android.os.RemoteException
import android.util.Log

class AdMobNativeObservable<T>(
    val unitId: String,
    val context: Context
):f.a.d_2<AdWrapper> {
    /**
     * The wrapper starts with no ad. The ad is filled in only when the loaded listener fires.
     */
    override fun a(emitter: f.a.c_2<AdWrapper>) {
        Log.d("AdLoaderTAG", "createAdMobNativeRequestObservable unitId $unitId")
        c.b.a.o.i_2.b(context, "context cannot be null")
        val builder = zk2.j.b.a(context, unitId, lb())

        val wrapper =
            AdWrapper(
            null,
            unitId,
            "admob",
            AdType.NATIVE,
            AdState.loading
            )

        // Success arrives through this listener and failure through the separate listener below.
        // Both emit the same wrapper.
        val l = AdMobNativeLoadedListener(wrapper,emitter)
        // Each registration failure is logged and skipped, so the remaining builder steps still
        // run.
        try
        {
            builder.a(j5(l))
        }
        catch (e: RemoteException)
        {
            a.e.b.b.b.k.f_2.c("Failed to add google native ad listener", e)
        }

        // r is built from builder1, so flag a must be set before r is constructed.
        val builder1 = r.a_2()
        builder1.a=true
        val videoOptions = r(builder1,null)
        // b.e is assigned before b.a() builds the options that go to the builder.
        val b = a.e.b.b.a.t.c_2.a_2()
        b.e = videoOptions
        val nativeAdOptions = b.a()

        try {
            builder.a(p2(nativeAdOptions))
        } catch (e: RemoteException) {
            a.e.b.b.b.k.f_2.c("Failed to specify native ad options", e)
        }

        val adListener = AdMobNativeListener(wrapper,emitter)

        try
        {
            builder.a(wj2(adListener))
        }
        catch (e: RemoteException)
        {
            a.e.b.b.b.k.f_2.c("Failed to set AdListener.", e)
        }

        var adLoader: a.e.b.b.a.d_2? = null
        try
        {
            adLoader = a.e.b.b.a.d_2(context, builder.J0())
        }
        catch (e: RemoteException)
        {
            a.e.b.b.b.k.f_2.b("Failed to build AdLoader.", e)
        }
        Log.d("AdLoaderTAG", "load for "+unitId+" build")
        adLoader!!.a(a.e.b.b.a.e_2.a_2().a())
    }

    class AdMobNativeLoadedListener(
        private val wrapper: AdWrapper,
        private val emitter: f.a.c_2<AdWrapper>

    ):a.e.b.b.a.t.j_2.a_2
    {
        override fun a(nativeAd: a.e.b.b.a.t.j_2) {

            Log.d("AdLoaderTAG", "ad loaded " +nativeAd)

            wrapper.ad = nativeAd
            wrapper.state = AdState.loaded
            (emitter as f.a.l.e.a.b_2.a_2<AdWrapper>).a(wrapper)
        }
    }

    class AdMobNativeListener(
        private val wrapper: AdWrapper,
        private val emitter: f.a.c_2<AdWrapper>
    ):a.e.b.b.a.c_2()
    {
        /**
         * The ad is cleared so that a failed wrapper never carries an ad.
         */
        override fun b(errorCode: Int) {
            wrapper.ad = null
            wrapper.state = AdState.failed
            (emitter as f.a.l.e.a.b_2.a_2<AdWrapper>).a(wrapper)
        }

        override fun I() {
            wrapper.notifyClicked()
        }

        override fun K() {
            wrapper.notifyImpression()
        }


    }
}
