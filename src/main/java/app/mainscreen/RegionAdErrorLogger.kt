/*
 * Logs ad errors at debug level, not at error level.
 */
package app.mainscreen

import android.util.Log

object RegionAdErrorLogger : (Throwable) -> Unit {
    override fun invoke(err: Throwable) {
        Log.d("MainActivityTAG", "got ad error $err")
    }
}
