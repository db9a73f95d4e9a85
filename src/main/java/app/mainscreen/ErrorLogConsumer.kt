/*
 * Logs each error at error level, using its toString text.
 */
package app.mainscreen

import android.util.Log

object ErrorLogConsumer : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Log.e("MainActivityTAG", "onError $e")
    }
}
