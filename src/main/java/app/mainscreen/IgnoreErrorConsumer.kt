/*
 * Discards any throwable passed to it, with no log and no rethrow.
 */
package app.mainscreen

object IgnoreErrorConsumer : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {

    }
}
