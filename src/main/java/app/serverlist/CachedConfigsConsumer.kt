/*
 * Stores a list emitted by the local-cache stream as the repository's fallback configs, casting it
 * unchecked.
 */
package app.serverlist

import app.servers.ServerEntry
import io.reactivex.functions.Consumer

object CachedConfigsConsumer : Consumer<Any> {
    override fun accept(configs: Any) {
        @Suppress("UNCHECKED_CAST")
        val configsList = configs as List<ServerEntry>
        ServerListRepository.defaultConfigs = configsList
    }
}
