/*
 * Logs each throwable at error level, prefixed with the word error.
 */
package app.mainscreen

import android.util.Log

object MainErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Log.e("MainActivityTAG", "error $it")
    }
}
