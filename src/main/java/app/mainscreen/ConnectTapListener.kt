/*
 * Forwards each click by storing the clicked view as the activity's connect-tap event value.
 */
package app.mainscreen

import android.view.View
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity

class ConnectTapListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.connectTapEvent.value = v!!
    }
}
