/*
 * Creates AdMob and Facebook ad unit identifiers through AdIdFactory, each tagged with an AdType,
 * and groups them into per-slot lists that callers fetch through getter functions. Each paired
 * list holds the AdMob ID first and the Facebook ID second. The banner list and the native banner
 * list each hold a single ID from one network. Object properties initialize in declaration order,
 * so every list sits below the IDs it reads.
 */
package app.ads

import ad.loader.AdIdFactory
import ad.loader.AdType

object AdUnitIds {

    /**
     * Each ID comes from its network's factory method, with the ad format passed as the AdType.
     */
    val ADMOB_NATIVE_ID_1 = AdIdFactory.admob("YOUR_ADMOB_NATIVE_UNIT_ID_1", AdType.NATIVE)
    val ADMOB_NATIVE_ID_2 = AdIdFactory.admob("YOUR_ADMOB_NATIVE_UNIT_ID_2", AdType.NATIVE)
    val ADMOB_NATIVE_ID_3 = AdIdFactory.admob("YOUR_ADMOB_NATIVE_UNIT_ID_3", AdType.NATIVE)
    val ADMOB_BANNER_ID = AdIdFactory.admob("YOUR_ADMOB_BANNER_UNIT_ID", AdType.BANNER)
    val ADMOB_INTERSTITIAL_ID_1 = AdIdFactory.admob("YOUR_ADMOB_INTERSTITIAL_UNIT_ID_1", AdType.INTERSTITIAL)
    val ADMOB_INTERSTITIAL_ID_2 = AdIdFactory.admob("YOUR_ADMOB_INTERSTITIAL_UNIT_ID_2", AdType.INTERSTITIAL)
    val FACEBOOK_NATIVE_ID_1 = AdIdFactory.facebook("YOUR_FACEBOOK_NATIVE_PLACEMENT_ID_1", AdType.NATIVE)
    val FACEBOOK_NATIVE_ID_2 = AdIdFactory.facebook("YOUR_FACEBOOK_NATIVE_PLACEMENT_ID_2", AdType.NATIVE)
    val FACEBOOK_NATIVE_ID_3 = AdIdFactory.facebook("YOUR_FACEBOOK_NATIVE_PLACEMENT_ID_3", AdType.NATIVE)
    val FACEBOOK_INTERSTITIAL_ID_1 = AdIdFactory.facebook("YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID_1", AdType.INTERSTITIAL)
    val FACEBOOK_INTERSTITIAL_ID_2 = AdIdFactory.facebook("YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID_2", AdType.INTERSTITIAL)
    val FACEBOOK_NATIVE_BANNER_ID = AdIdFactory.facebook("YOUR_FACEBOOK_NATIVE_BANNER_PLACEMENT_ID", AdType.NATIVE_BANNER)

    /**
     * This single ID is wrapped in a list so native banner callers get the same list type as the
     * paired slots.
     */
    val FACEBOOK_NATIVE_BANNER_IDS = with(AdType.NATIVE_BANNER) {
        listOf(FACEBOOK_NATIVE_BANNER_ID)
    }

    /**
     * The first AdMob and Facebook native IDs; getNativeIds1 returns it.
     */
    val NATIVE_IDS_1 = with(AdType.NATIVE) {
        listOf(
            ADMOB_NATIVE_ID_1,
            FACEBOOK_NATIVE_ID_1
        )
    }

    val ADMOB_BANNER_IDS = with(AdType.BANNER) {
        listOf(ADMOB_BANNER_ID)
    }

    val INTERSTITIAL_IDS_1 = AdType.INTERSTITIAL.let {
        listOf(ADMOB_INTERSTITIAL_ID_1, FACEBOOK_INTERSTITIAL_ID_1)
    }

    val NATIVE_IDS_2 = AdType.NATIVE.let {
        listOf(ADMOB_NATIVE_ID_2, FACEBOOK_NATIVE_ID_2)
    }

    val NATIVE_IDS_3 = AdType.NATIVE.let {
        listOf(ADMOB_NATIVE_ID_3, FACEBOOK_NATIVE_ID_3)
    }

    val INTERSTITIAL_IDS_2 = AdType.INTERSTITIAL.let {
        listOf(ADMOB_INTERSTITIAL_ID_2, FACEBOOK_INTERSTITIAL_ID_2)
    }

    /**
     * These getters return the stored list itself, so every call yields the same instance built
     * when the object initialized.
     */
    fun getInterstitialIds1() = INTERSTITIAL_IDS_1

    fun getInterstitialIds2() = INTERSTITIAL_IDS_2

    fun getNativeIds3() = NATIVE_IDS_3

    fun getNativeIds2() = NATIVE_IDS_2

    fun getNativeBannerIds() = FACEBOOK_NATIVE_BANNER_IDS

    fun getNativeIds1() = NATIVE_IDS_1

    fun getBannerIds() = ADMOB_BANNER_IDS
}
