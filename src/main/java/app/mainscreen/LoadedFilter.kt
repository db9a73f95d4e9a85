/*
 * Passes only ad results whose state is loaded and drops every other state.
 */
package app.mainscreen

import ad.loader.AdResult
import ad.loader.AdState
import io.reactivex.functions.Predicate

object LoadedFilter : Predicate<AdResult> {
    override fun test(result: AdResult): Boolean {
        return result.state == AdState.loaded
    }
}
