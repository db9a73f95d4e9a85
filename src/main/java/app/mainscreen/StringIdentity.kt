/*
 * Returns its string input unchanged, as in ProfileFetcher's final map step.
 */
package app.mainscreen

import io.reactivex.functions.Function

object StringIdentity : Function<String, String> {
    override fun apply(t: String): String {
        return t
    }
}
