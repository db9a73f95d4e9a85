/*
 * Base class for the app tests: one list server per test class, and the app's static state rebound
 * to the current application for each test. waitFor drives the main looper while background
 * threads run.
 */
package vpn.openvpn.ss.monkeyvpn

import android.os.Looper
import app.remoteconfig.ConfigPrefs
import app.serverlist.ServerListRepository
import app.vpn.VpnHelper
import net.grandcentrix.tray.AppPreferences
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vpn.openvpn.ss.monkeyvpn.app.OneApplication
import java.time.Duration

/**
 * Runs each test in the app as Robolectric starts it from the manifest, with stubs/servers.csv
 * served as the list host and the engine's services bound. The app's Kotlin objects outlive one
 * test's application, so each test points them at its own.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        lateinit var listHost: MockWebServer

        @BeforeClass
        @JvmStatic
        fun serveList() {
            listHost = AppHost.serveList()
            AppHost.pointListAt(listHost)
        }

        @AfterClass
        @JvmStatic
        fun stopList() = listHost.shutdown()
    }

    /**
     * Read on each use, because every test gets a new application instance.
     */
    val app: OneApplication get() = RuntimeEnvironment.getApplication() as OneApplication

    @Before
    fun pointProgramAtThisApp() {
        // Preferences are rebuilt on the current application; the old ones belonged to the
        // previous test's.
        ConfigPrefs.prefs = AppPreferences(app)
        // Clears bindings left by the previous test before bindEngine registers new services.
        VpnHelper.setServiceConnection(null)
        VpnHelper.setVpnService(null)
        VpnHelper.setStatusConnection(null)
        VpnHelper.setStatusService(null)
        VpnHelper.setStatusRegistered(false)
        AppHost.bindEngine(app)
    }

    /** Clears the list before the next test's app starts downloading its own. */
    @After
    fun clearList() {
        ServerListRepository.remoteConfigs = listOf()
        ServerListRepository.defaultConfigs = listOf()
    }

    /** Runs the main looper while the app's background threads work, until [done] holds (10 s at most). */
    fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // Each pass idles 20 ms of main-looper time and sleeps 20 ms of real time.
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        // Checks done once more, so a condition met right at the deadline still passes.
        assertTrue("timed out waiting for $what", done())
    }
}
