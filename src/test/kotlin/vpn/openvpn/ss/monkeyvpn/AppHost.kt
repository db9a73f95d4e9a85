/*
 * Sets up what the app needs from outside: a local list server, the system property that aims the
 * app at it, and the engine services registered for bindService. pointListAt must run before the
 * application downloads, and bindEngine must run before anything binds.
 */
package vpn.openvpn.ss.monkeyvpn

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import de.blinkt.openvpn.api.IOpenVPNAPIService
import de.blinkt.openvpn.core.OpenVPNStatusService
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress

/**
 * The host's part that the tests and the start share: the list host's address, and the engine's
 * services bound as Android binds a declared service.
 */
object AppHost {

    /** Serves stubs/servers.csv from 127.0.0.1 on a free port. */
    fun serveList(): MockWebServer {
        val csv = File("stubs/servers.csv").readText()
        val server = MockWebServer()
        // Every request gets the same body, whatever its path or count, so repeated downloads
        // never run out of responses.
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(csv)
        })
        // Port 0 lets the system pick a free port.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return server
    }

    /** Points the remote-config setting csv_data_path, which CsvDownloader reads, at this server. */
    fun pointListAt(server: MockWebServer) {
        // server.url includes the chosen port, so this must follow start.
        System.setProperty("remoteconfig.csv_data_path", server.url("/servers.csv").toString())
    }

    /** Resolves each engine service from the manifest, creates it and hands its binder to bindService. */
    @Suppress("UNCHECKED_CAST")
    fun bindEngine(app: Application) {
        // One intent is implicit, by action name limited to this package; the other is explicit,
        // by class. Each resolves through the manifest.
        listOf(
            Intent(IOpenVPNAPIService::class.java.name).setPackage(app.packageName),
            Intent(app, OpenVPNStatusService::class.java)
        ).forEach { intent ->
            val info = app.packageManager.resolveService(intent, 0)!!.serviceInfo
            // create runs the service's onCreate before onBind is called.
            val service = Robolectric.buildService(Class.forName(info.name) as Class<Service>, intent).create().get()
            // Later bindService calls with an equal intent receive this binder.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, ComponentName(info.packageName, info.name), service.onBind(intent))
        }
    }
}
