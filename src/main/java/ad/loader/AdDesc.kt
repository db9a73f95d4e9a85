/*
 * Holds the source, type and unit id strings for one ad.
 */
package ad.loader

data class AdDesc(
    val source: String,
    val type: String,
    val unitId: String
)
