/*
 * The class setup must point the list path at the server before the application starts its
 * download. start then binds the engine before building MainActivity, pumps the looper, and reads
 * labels from whichever view holds them.
 */
package vpn.openvpn.ss.monkeyvpn

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import app.serverlist.ServerListRepository
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity
import java.io.File
import java.time.Duration

/**
 * The app's start, not a test: Robolectric is its Android host. Serves stubs/servers.csv from
 * 127.0.0.1, creates OneApplication from the manifest, binds the engine's services, launches
 * MainActivity until the server list has arrived, prints what the main screen shows and saves a
 * screenshot of it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    companion object {
        @BeforeClass
        @JvmStatic
        fun serveList() = AppHost.pointListAt(AppHost.serveList())
    }

    @Test
    fun start() {
        AppHost.bindEngine(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        // Waits at most 20 s for the list; after that it goes on and prints whatever is there.
        val deadline = System.currentTimeMillis() + 20_000
        while (ServerListRepository.getConfigs().isEmpty() && System.currentTimeMillis() < deadline) {
            // Idling runs queued main-thread work, and the sleep lets background download threads
            // progress.
            looper.idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        // Two more simulated seconds let the screen react to the list that arrived.
        looper.idleFor(Duration.ofSeconds(2))

        // Looks first in the action bar's custom view, then in the activity; a view missing from
        // both throws.
        val text = { id: Int -> activity.supportActionBar?.customView?.findViewById<TextView>(id)?.text ?: activity.findViewById<TextView>(id)!!.text }
        println("servers: ${ServerListRepository.getConfigs().size}")
        println("region: ${text(R.id.countryText)}")
        println("connect button: ${text(R.id.sample_textview)} / ${text(R.id.button_hint)}")

        val root = activity.window.decorView
        // Sized from the laid-out decor view; a zero size would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target directory must already exist for the stream to open.
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/main-screen.png")
    }
}
