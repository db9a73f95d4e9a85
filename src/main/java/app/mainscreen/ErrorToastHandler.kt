/*
 * Shows the error's message to the user in a long toast on the activity.
 */
package app.mainscreen

import android.widget.Toast
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity

class ErrorToastHandler(private val activity: MainActivity) : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
  Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
  }
}
