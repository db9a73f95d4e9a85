/*
 * Ignores any error; nothing is logged or passed on.
 */
package app.mainscreen

object SilentErrorHandler : (Throwable) -> Unit {
  override fun invoke(error: Throwable) { }
}
