/*
 * Logs an ad error at debug level; it is not rethrown.
 */
package app.mainscreen

import android.util.Log

object AdErrorLogger : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
  Log.d("MainActivityTAG", "got ad error $error")
  }
}
