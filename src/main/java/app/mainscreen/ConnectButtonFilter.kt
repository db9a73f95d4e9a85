/*
 * Accepts a view only when it is the same object as the activity's connect button, which is looked
 * up again on each test.
 */
package app.mainscreen

import android.view.View
import android.widget.LinearLayout
import io.reactivex.functions.Predicate
import vpn.openvpn.ss.monkeyvpn.R
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity

class ConnectButtonFilter(val activity: MainActivity) : Predicate<View> {
    override fun test(view: View): Boolean {
        return view == activity.findViewById<LinearLayout>(R.id.connectButton)
    }

}
