/*
 * Saves JP as the region before the activity is built, so the screen starts with it. After the
 * hint shows, the action bar's custom view must show Japan and the button label must read CONNECT.
 */
package vpn.openvpn.ss.monkeyvpn

import android.widget.TextView
import app.remoteconfig.ConfigPrefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity

class MainScreenTest : AppTest() {

    @Test
    fun showsTheSavedRegionAndTheConnectButton() {
        ConfigPrefs.setRegion("JP")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the button text") { activity.findViewById<TextView>(R.id.button_hint)!!.text == "TAP TO CONNECT" }
        val bar = activity.supportActionBar!!.customView
        assertEquals("Japan", bar.findViewById<TextView>(R.id.countryText).text)
        assertEquals("CONNECT", activity.findViewById<TextView>(R.id.sample_textview)!!.text)
    }
}
