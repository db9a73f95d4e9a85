/*
 * Launches the VPN permission intent with request code 70 and stores the callback on the activity
 * for the result; it always returns 0.
 */
package app.mainscreen

import android.content.Intent
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity

class VpnPermissionLauncher(private val owner: MainActivity.ConnectOwner) : ((Boolean) -> Int, Intent) -> Int {
  override fun invoke(cb: (Boolean) -> Int, intent: Intent): Int {
  owner.activity.resultCallback = cb
  owner.activity.startActivityForResult(intent, 70)
  return 0
  }
}
