package vpn.openvpn.ss.monkeyvpn

import android.content.Intent
import android.os.Looper
import app.vpn.VpnHelper
import de.blinkt.openvpn.api.IOpenVPNAPIService
import de.blinkt.openvpn.api.IOpenVPNStatusCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

class VpnHelperTest : AppTest() {

    @Test
    fun observeConnectionEndsOnTheEnginesStates() {
        VpnHelper.bindVpnService(app).test()
        waitFor("the engine") { VpnHelper.getVpnService() != null }
        // the engine first reports its idle NOPROCESS, which is ignored; an unknown uuid gets a second one
        fun connect(profile: String?) =
            VpnHelper.observeConnection(profile?.let { VpnHelper.addProfile("h", it)!!.mUUID } ?: "unknown")
                .test().also { o -> waitFor("the end") { o.isTerminated } }
        connect("remote 127.0.0.1 1194\n").assertValues("CONNECTING", "CONNECTED").assertComplete()
        VpnHelper.stopVpn()
        // Runs the posted EXITING and NOPROCESS now; without it the engine would still be
        // CONNECTED and would report that to the next callback when it registers.
        shadowOf(Looper.getMainLooper()).idle()
        // The second NOPROCESS is emitted, then the stream fails.
        connect(null).assertValues("NOPROCESS").assertError { it.message == "Failed to connect" }
        // The config has no remote line, so the engine reports AUTH_FAILED.
        connect("client\n").assertValues("AUTH_FAILED").assertError { it.message == "Failed to connect" }
    }

    @Test
    fun disposingTheStateStreamTakesItsCallbackOffTheService() {
        val callbacks = mutableListOf<IOpenVPNStatusCallback>()
        // Records registrations so the test can count the callbacks the stream holds.
        VpnHelper.setVpnService(object : IOpenVPNAPIService.Stub() {
            override fun registerStatusCallback(cb: IOpenVPNStatusCallback) { callbacks += cb }
            override fun unregisterStatusCallback(cb: IOpenVPNStatusCallback) { callbacks -= cb }
            override fun startProfile(uuid: String) {}
            override fun addNewVPNProfile(name: String, editable: Boolean, config: String) = null
            override fun disconnect() {}
        })
        val state = VpnHelper.observeState().test()
        assertEquals(1, callbacks.size)
        state.dispose()
        assertEquals(0, callbacks.size)
    }

    @Test
    fun refusedPermissionFails() {
        val consent = Intent("consent")
        // VpnService.prepare now returns this intent, so consent must be asked for.
        ShadowVpnService.setPrepareResult(consent)
        VpnHelper.requestPermission(app) { answer, intent -> assertSame(consent, intent); answer(false) }
            .test().assertError { it.message == "Failed to get VPN permission" }
        // The prepare result is still set, so the lambda is asked again and this time answers yes.
        VpnHelper.requestPermission(app) { answer, _ -> answer(true) }.test().assertValue(true)
    }
}
