package vpn.openvpn.ss.monkeyvpn.app

import a.e.b.b.b.k.f_2
import a.e.b.b.e.a.jn2
import a.e.d.c_2
import a.e.d.v.d_2
import a.e.d.v.e_2
import a.e.d.v.n.k_2
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import android.webkit.WebView
import com.facebook.ads.AudienceNetworkAds
import f.a.k.b_2
import vpn.openvpn.ss.monkeyvpn.data.RemoteConfigCompleteListener
import app.remoteconfig.RemoteConfigLogger
import app.serverlist.ServerListRepository

class OneApplication : Application() {

    init {
        Log.d("OneApplication", "Constructor " )
        sApp = this
    }

    override fun onCreate() {

        super.onCreate()

        // Find this process's name: "pkg:remote" gives "remote", a name with no colon gives
        // "Main", and an unlisted pid leaves "", which counts as not main.
        val pid = android.os.Process.myPid()
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var processName = ""
        for (appProcess in activityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName
                if (processName.contains(":")) {
                    processName = processName.split(":")[1]
                } else {
                    processName = "Main"
                }
                break
            }
        }
        // Only the main process initialises the SDKs below
        val isMainProcess = "Main" == processName
        // From API 28 processes sharing one WebView data directory conflict, so each process gets
        // a suffix from its own name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix("webview_data_$processName")
        }

        if (isMainProcess) {
            // Safe here because the init block has already set sApp.
            c_2.a(instance)

            // Fetch and activate the remote config, reporting the result to RemoteConfigLogger
            val remoteConfig = e_2.a()
            val fetchHandler = remoteConfig.f
            // Reads the stored minimum fetch interval, falling back to k_2.j when none is saved.
            val minimumFetchInterval = fetchHandler.h.a.getLong("minimum_fetch_interval_in_seconds", k_2.j)
            fetchHandler.f.b()
                    .b(fetchHandler.c) { task -> k_2.a(fetchHandler, minimumFetchInterval, task) }
                    .a(d_2.a_5)
                    .a(remoteConfig.b, a.e.d.v.b_2(remoteConfig))
                    .a(RemoteConfigCompleteListener(RemoteConfigLogger))

            ServerListRepository.refreshRemote()
            AudienceNetworkAds.initialize(this)
            jn2.c().a(this, "ca-app-pub-0000000000000000~0000000000", null)
            a.f.a.a_2.a(this)
        }

        // Set in every process, not only the main one.
        f_2.l = RxErrorLogger
    }

    object RxErrorLogger : b_2<Throwable> {
        override fun a(t: Throwable) {
            Log.e("RxError", "RxJava unhandled error $t")
        }
    }

    companion object InstanceAccessor {
        lateinit var sApp: OneApplication

        /**
         * Reading this before the constructor runs throws UninitializedPropertyAccessException,
         * since sApp is lateinit.
         */
        val instance: OneApplication
            get() {
                Log.d("OneApplication", "get instance " )
                return sApp
            }
    }
}
