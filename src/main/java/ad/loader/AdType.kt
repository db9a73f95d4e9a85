/*
 * Lists four ad formats as enum constants.
 */
package ad.loader

enum class AdType {
    BANNER, NATIVE_BANNER, NATIVE, INTERSTITIAL
}
