/*
 * Joins a network tag, the AdType name lowercased without underscores and the unit id with pipes,
 * so facebook("u", NATIVE_BANNER) gives fb|nativebanner|u.
 */
package ad.loader

/**
 * Builds the "source|type|unitId" ids that AdLoader.loadAds splits; the type is the word AdLoader
 * matches (native, banner, nativebanner, interstitial).
 */
object AdIdFactory {

    fun admob(unitId: String, type: AdType) = "admob|${word(type)}|$unitId"

    fun facebook(unitId: String, type: AdType) = "fb|${word(type)}|$unitId"

    private fun word(type: AdType) = type.name.replace("_", "").lowercase()
}
