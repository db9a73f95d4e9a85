/*
 * Logs an ad error at debug level and lets it go.
 */
package app.mainscreen

import android.util.Log

object AdShowErrorLogger : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
  Log.d("MainActivityTAG", "got ad error $error")
  }
}
