/*
 * Saves each downloaded list as remote configs, preferred by lookups when non-empty.
 */
package app.serverlist

import app.servers.ServerEntry
import io.reactivex.functions.Consumer

object RemoteConfigsConsumer : Consumer<List<ServerEntry>> {
    override fun accept(configs: List<ServerEntry>) {
        ServerListRepository.remoteConfigs = configs
    }

}
