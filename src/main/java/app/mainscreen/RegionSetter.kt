/*
 * Passes each region string straight to the main activity's region picker.
 */
package app.mainscreen

import vpn.openvpn.ss.monkeyvpn.ui.MainActivity

class RegionSetter(private val activity: MainActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.regionPicker.setRegion(it)
    }
}
