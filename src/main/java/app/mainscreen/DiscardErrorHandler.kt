/*
 * Swallows any error; nothing is logged or rethrown.
 */
package app.mainscreen

object DiscardErrorHandler : (Throwable) -> Unit {
  override fun invoke(error: Throwable) { }
}
