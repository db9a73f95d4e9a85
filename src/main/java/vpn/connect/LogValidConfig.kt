/*
 * Success callback that makes a found server the view model's selected config, then logs its
 * country, host and IP.
 */
package vpn.connect

import app.servers.ServerEntry

class LogValidConfig(val viewModel: ConnectViewModel) : Function1<ServerEntry, Unit> {
    override fun invoke(config: ServerEntry) {
        viewModel.selectedConfig.value = config
        android.util.Log.e("ConnectViewModel", "got valid vpn config ${config.countryCode} ${config.hostname} ${config.ip}")
    }

}
