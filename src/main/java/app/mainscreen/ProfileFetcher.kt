/*
 * Maps a connection id to that connection's event stream, passing each string through unchanged.
 */
package app.mainscreen

import android.os.Bundle
import app.servers.ServerEntry
import app.vpn.VpnHelper
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.Observable
import io.reactivex.functions.Function
import vpn.openvpn.ss.monkeyvpn.app.OneApplication
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity
import java.util.concurrent.TimeUnit

class ProfileFetcher(
    private val activityListener: MainActivity.ConnectOwner,
    private val profile: ServerEntry
) : Function<String, Observable<String>> {

    override fun apply(uuid: String): Observable<String> {
        // The stream fails if ten seconds pass before the first item or between items.
        return VpnHelper.helper.observeConnection(uuid)
            .timeout(10, TimeUnit.SECONDS)
            .doOnError {
                VpnHelper.helper.stopVpn()
                activityListener.activity.viewModel.saveConfig(profile)
                FirebaseAnalytics.getInstance(OneApplication.instance)
                    .logEvent("VpnEvent_retry", Bundle())
            }
            .map(StringIdentity)
    }
}
