/*
 * Opens the region pick screen through its launcher on any click, whichever view was clicked.
 */
package app.mainscreen

import android.view.View
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity
import vpn.openvpn.ss.monkeyvpn.ui.RegionPickActivity

class RegionPickClickListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        RegionPickActivity.Launcher.start(activity, 100)
    }
}
