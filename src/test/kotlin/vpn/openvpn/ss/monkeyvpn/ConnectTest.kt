/*
 * Drives MainActivity's connect button and the engine against the bound VPN services. start waits
 * for a selected server and the engine before subscribing to the connection state, so states holds
 * only changes after that point. tap waits out the throttle, and idleEngine stops the VPN after
 * every test so the next one starts disconnected.
 */
package vpn.openvpn.ss.monkeyvpn

import ad.loader.AdState
import ad.loader.AdType
import android.app.Activity
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import app.http.internal.formatDate
import app.remoteconfig.ConfigPrefs
import app.serverlist.ServerListRepository
import app.servers.ServerEntry
import app.vpn.ConnectionState
import app.vpn.VpnHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity
import vpn.openvpn.ss.monkeyvpn.widgets.GradientTextView
import java.util.Collections
import java.util.Date

class ConnectTest : AppTest() {
    lateinit var act: MainActivity
    /**
     * Synchronized because the state subject may emit off the test thread.
     */
    val states: MutableList<ConnectionState> = Collections.synchronizedList(mutableListOf())
    /**
     * Looked up on each read, since act is replaced for each test.
     */
    val label get() = act.findViewById<GradientTextView>(R.id.sample_textview)!!
    val hint get() = act.findViewById<TextView>(R.id.button_hint)!!.text.toString()

    fun start() {
        act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("a server and the engine") {
            act.viewModel.selectedConfig.value.hostname.isNotEmpty() && VpnHelper.getVpnService() != null
        }
        act.connState.subject.subscribe { states += it }
    }

    // taps are throttled to one a second
    fun tap() {
        // 1100 ms clears the one-second throttle left by the previous tap.
        Thread.sleep(1100)
        act.findViewById<View>(R.id.connectButton).performClick()
    }

    fun showing(text: String) = waitFor(text) { label.text == text }

    @After
    fun idleEngine() {
        VpnHelper.stopVpn()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tapConnectsAndTapWhileConnectedDisconnects() {
        start()
        // Zeroed first, so the later check that it is positive proves this connect set it.
        ConfigPrefs.setLastConnectedTime(0)
        tap()
        // Request code 70 is the VPN consent prompt; the result below grants it.
        waitFor("the consent prompt") { shadowOf(act).peekNextStartedActivityForResult()?.requestCode == 70 }
        shadowOf(act).receiveResult(shadowOf(act).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        showing("CONNECTED")
        // Only the last two states are compared, so earlier emissions don't matter.
        assertEquals(listOf(ConnectionState.connecting, ConnectionState.connected), states.takeLast(2))
        assertEquals("TAP TO DISCONNECT", hint)
        assertTrue(ConfigPrefs.lastConnectedTime > 0)
        // The disconnect tap waits until an interstitial has loaded.
        waitFor("the interstitial") { act.interHybridAd.value.let { it.type == AdType.INTERSTITIAL && it.state == AdState.loaded } }
        tap()
        showing("CONNECT")
        assertEquals("TAP TO CONNECT", hint)
    }

    @Test
    fun refusedProfileFailsAndMarksTheHostBadForToday() {
        start()
        val profile = Base64.encodeToString("client\ndev tun\n".toByteArray(), Base64.NO_WRAP)
        // Host comes first and the Base64 profile last; the profile has no remote line.
        val bad = ServerEntry(arrayOf("vpn-bad.local", "127.0.0.9", "990", "", "", "", "US", "", "", "", "", "", "", "", profile))
        ServerListRepository.remoteConfigs = listOf(bad)
        // Pushing the list through the subject makes the screen pick the new server.
        ServerListRepository.configsSubject.onNext(listOf(bad))
        waitFor("the refused server") { act.viewModel.selectedConfig.value.hostname == "vpn-bad.local" }
        ShadowVpnService.setPrepareResult(null) // consent given before
        tap()
        waitFor("the error toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Failed to connect", ShadowToast.getTextOfLatestToast())
        assertTrue(ConnectionState.failed in states)
        assertEquals("CONNECT", label.text)
        // The bad-host list is keyed by formatDate of today.
        assertTrue("vpn-bad.local" in ConfigPrefs.badConfigs[formatDate(Date())]!!)
    }

    @Test
    fun tapWhileConnectingAsksAndStopDisconnects() {
        start()
        tap() // the connect waits at the consent prompt
        showing("CONNECTING")
        // A non-null shader shows the CONNECTING text animates; the final check expects it
        // cleared.
        waitFor("the text to animate") { label.paint.shader != null }
        tap()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(app.getString(R.string.disconnect_title), dialog.view.titleLayout.findViewById<TextView>(R.id.md_text_title).text)
        // Confirming the disconnect dialog stops the connect.
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        showing("CONNECT")
        assertNull(label.paint.shader)
    }

    @Test
    fun engineEventsMoveTheStateWhenNoConnectRuns() {
        start()
        val engine = VpnHelper.getVpnService()!!
        // Started on the engine directly, bypassing the button, so engine events alone move the
        // screen.
        engine.startProfile(engine.addNewVPNProfile("h", false, "remote 127.0.0.1 1194\n").mUUID)
        showing("CONNECTED")
        waitFor("a download count") { ConfigPrefs.latestDownloadAmount > 0 }
        val bytes = ConfigPrefs.latestDownloadAmount
        // The count must rise after the first reading, so traffic counts keep updating.
        waitFor("a growing count") { ConfigPrefs.latestDownloadAmount > bytes }
        engine.disconnect()
        showing("CONNECT")
        // A profile with no remote line drives the state to failed.
        engine.startProfile(engine.addNewVPNProfile("h", false, "client\n").mUUID)
        waitFor("the failed state") { act.connState.value == ConnectionState.failed }
    }
}
