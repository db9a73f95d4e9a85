/*
 * Logs each throwable's text at debug level under the MainActivityTAG tag.
 */
package app.mainscreen

import android.util.Log

object ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(err: Throwable) {
        Log.d("MainActivityTAG", err.toString())
    }
}
