/*
 * Keeps the connect screen's chosen region, seeded from ConfigPrefs, and its chosen server entry,
 * and records hostnames that failed today.
 */
package vpn.connect

import app.http.internal.formatDate
import app.remoteconfig.ConfigPrefs
import app.servers.ServerEntry
import app.state.StateHolder
import io.reactivex.disposables.Disposable
import java.util.Date

class ConnectViewModel {
    var vpnManager: Disposable? = null
    val selectedRegion = StateHolder(ConfigPrefs.region)
    val selectedConfig = StateHolder(ServerEntry())
    /**
     * Adds the hostname to today's list, keyed by formatDate, and passes setBadConfigs a map that
     * holds only today's entry. Repeat calls for the same host add it again.
     */
    fun saveConfig(confg: ServerEntry) {
        val date = formatDate(Date())
        val badConfigsForDateMutable = ConfigPrefs.badConfigs[date].orEmpty().toMutableList()
        badConfigsForDateMutable?.let {
            it.add(confg.hostname)
            ConfigPrefs.setBadConfigs(mapOf(date to it))
        }
    }

    /**
     * Reset the selected region to the saved region
     */
    fun selectAutoRegion() {
        selectedRegion.value = ConfigPrefs.region
    }
}
