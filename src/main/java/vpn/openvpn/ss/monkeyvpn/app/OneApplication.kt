/*
 * Sets up the app process by process. The constructor stores the instance in the companion.
 * onCreate then finds this process's name suffix and gives WebView its own data folder per
 * process. It initialises Firebase, remote config, the server list, the ad SDKs and Iconics only
 * in the main process. The RxJava error handler is installed in every process.
 */
package vpn.openvpn.ss.monkeyvpn.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import android.webkit.WebView
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mikepenz.iconics.Iconics
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import app.remoteconfig.CompletionCallback
import app.remoteconfig.RemoteConfigLogger
import app.serverlist.ServerListRepository

class OneApplication : Application() {

    init {
        Log.d("OneApplication", "Constructor " )
        sApp = this
    }

    override fun onCreate() {

        super.onCreate()

        // Finds this process by matching its pid. If no entry matches, processName stays empty, so
        // the SDK set-up below is skipped.
        val pid = android.os.Process.myPid()
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var processName = ""
        for (appProcess in activityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName
                if (processName.contains(":")) {
                    // A name such as "pkg:remote" becomes "remote".
                    processName = processName.split(":")[1]
                } else {
                    processName = "Main"
                }
                break
            }
        }
        // Only the main process initialises the SDKs below
        val isMainProcess = "Main" == processName
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and later, processes may not share a WebView data directory, so each
            // one gets a folder suffix. This must run before any WebView is used in the process.
            WebView.setDataDirectorySuffix("webview_data_$processName")
        }

        if (isMainProcess) {
            // instance is already set because the constructor ran before onCreate.
            FirebaseApp.initializeApp(instance)

            // Fetch and activate the remote config, reporting the result to RemoteConfigLogger
            FirebaseRemoteConfig.getInstance().fetchAndActivate()
                    .addOnCompleteListener(CompletionCallback<Boolean>(RemoteConfigLogger))

            ServerListRepository.refreshRemote()
            AudienceNetworkAds.initialize(this)
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")
            Iconics.init(this)
        }

        RxJavaPlugins.setErrorHandler(RxErrorLogger)
    }

    /**
     * Logs Rx errors that no subscriber handled. Without it, RxJava passes them to the thread's
     * uncaught-exception handler.
     */
    object RxErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Log.e("RxError", "RxJava unhandled error $t")
        }
    }

    companion object InstanceAccessor {
        /**
         * Reading this before the constructor has run throws UninitializedPropertyAccessException.
         */
        lateinit var sApp: OneApplication

        val instance: OneApplication
            get() {
                Log.d("OneApplication", "get instance " )
                return sApp
            }
    }
}
