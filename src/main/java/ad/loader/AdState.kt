/*
 * Values of AdResult.state; a result starts as loading unless given another.
 */
package ad.loader

enum class AdState {
    loading, loaded, failed, flow_failed
}
