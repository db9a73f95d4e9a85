/*
 * Writes one fixed debug line for each string received, without logging the string itself.
 */
package app.mainscreen

import android.util.Log
import io.reactivex.functions.Consumer

object ConnectLogger : Consumer<String> {
    override fun accept(e: String) {
        Log.d("MainActivityTAG", "going to connect VPN ")
    }

}
