/*
 * Writes the ad error to the debug log and otherwise ignores it.
 */
package app.mainscreen

import android.util.Log

object AdLoadErrorLogger : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
  Log.d("MainActivityTAG", "got ad error $error")
  }
}
