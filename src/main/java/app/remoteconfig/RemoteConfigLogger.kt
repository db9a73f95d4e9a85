/*
 * A callable object that logs a fixed debug message under the RemoteConfig tag.
 */
package app.remoteconfig

import android.util.Log

object RemoteConfigLogger : () -> Unit{
    override fun invoke() {
        Log.d("RemoteConfig", "got remote config")
    }
}
