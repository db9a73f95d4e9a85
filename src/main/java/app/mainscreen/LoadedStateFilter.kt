/*
 * Lets through only ad results in the loaded state, the same test as LoadedFilter.
 */
package app.mainscreen

import ad.loader.AdResult
import ad.loader.AdState
import io.reactivex.functions.Predicate

object LoadedStateFilter : Predicate<AdResult> {
    override fun test(ad: AdResult): Boolean {
        return ad.state == AdState.loaded
    }

}
