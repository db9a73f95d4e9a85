/*
 * Tests AdLoader.loadAds against ids built by AdIdFactory, plus the main screen's native ad.
 * RefusedInterstitial is a Robolectric shadow that makes AdMob interstitials fail. The tests read
 * the first emission or terminal event through first.
 */
package vpn.openvpn.ss.monkeyvpn

import ad.loader.AdIdFactory
import ad.loader.AdLoader
import ad.loader.AdResult
import ad.loader.AdType
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity

/** Makes every AdMob interstitial load fail. */
@Implements(InterstitialAd::class)
class RefusedInterstitial {
    private var listener: AdListener? = null

    @Implementation
    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    /**
     * Reports failure code 3 to the stored listener at once; throws if setAdListener was never
     * called.
     */
    @Implementation
    fun loadAd(request: AdRequest) = listener!!.onAdFailedToLoad(3)
}

class AdsTest : AppTest() {

    /**
     * Subscribes a fresh TestObserver and waits until it has a value or has terminated.
     */
    fun first(ads: Observable<AdResult>) = ads.test().also { o -> waitFor("an ad") { o.valueCount() > 0 || o.isTerminated } }

    @Test
    fun mainScreenBindsTheFirstLoadedAd() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the native ad") {
            activity.findViewById<ViewGroup>(R.id.nativeAdContainer).findViewById<TextView>(R.id.ad_headline)?.text == "Test ad"
        }
    }

    @Test
    fun loadAdsParsesIds() {
        // Two parts leave no unit id, so reading it is out of bounds.
        assertThrows(IndexOutOfBoundsException::class.java) { AdLoader.loadAds(app, listOf("admob|native")) }
        val ids = AdType.values().flatMap { listOf(AdIdFactory.admob("u", it), AdIdFactory.facebook("u", it)) } + "x|y|u"
        // AdType order is BANNER, NATIVE_BANNER, NATIVE, INTERSTITIAL. admob nativebanner and the
        // unknown x|y|u both come back as admob NATIVE, while fb keeps NATIVE_BANNER.
        assertEquals(
            listOf("admob BANNER", "fb BANNER", "admob NATIVE", "fb NATIVE_BANNER", "admob NATIVE", "fb NATIVE",
                "admob INTERSTITIAL", "fb INTERSTITIAL", "admob NATIVE").map { "$it u loaded" },
            ids.map { first(AdLoader.loadAds(app, listOf(it))).values()[0].reason() })
    }

    @Test
    @Config(shadows = [RefusedInterstitial::class], instrumentedPackages = ["com.google.android.gms.ads"])
    fun failedLoadAndUsedUpQueueAreErrors() {
        // The same observable, not a new loadAds call, is subscribed twice below, so both
        // subscriptions draw from this one id list.
        val ads = AdLoader.loadAds(app, listOf(AdIdFactory.admob("u", AdType.INTERSTITIAL)))
        first(ads).assertError { it.message == "ad load failed" }
        // each subscription takes the next id from the shared queue; none is left
        first(ads).assertError { it.message == "no ad availabe" }
    }
}
