/*
 * Drops any error without logging or passing it on.
 */
package app.mainscreen

object IgnoreErrorHandler : (Throwable) -> Unit {
  override fun invoke(error: Throwable) { }
}
