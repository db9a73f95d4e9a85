/*
 * As a (Throwable) -> Unit, it can be passed directly as an error callback; each error is only
 * logged.
 */
package app.mainscreen

import android.util.Log

/**
 * Debug log for region screen ad failures. The error is otherwise dropped.
 */
object RegionPickAdErrorLogger : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        Log.d("RegionPickActivityTAG", "got ad error ${t}")
    }
}
