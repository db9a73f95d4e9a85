/*
 * Returns true only for ads in the loaded state.
 */
package app.mainscreen

import ad.loader.AdResult
import ad.loader.AdState
import io.reactivex.functions.Predicate

object LoadedAdMatcher : Predicate<AdResult> {
  override fun test(ad: AdResult): Boolean = ad.state == AdState.loaded
}
