/*
 * Turns a region code into a stream of chosen servers, one per server-list emission. An empty list
 * falls back to the auto region. Each list is then ordered by score, narrowed to the region's
 * country and stripped of hostnames marked bad for today. A random pick from what remains is
 * emitted, or an empty ServerEntry when nothing is left.
 */
package vpn.connect

import android.util.Log
import app.http.internal.formatDate
import app.serverlist.ServerListRepository
import app.evtelio.CountryLookup
import app.servers.ServerEntry
import app.remoteconfig.ConfigPrefs
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.Date
import java.util.Locale

object ServersForRegion : Function<String, Observable<ServerEntry>> {
    override fun apply(region: String): Observable<ServerEntry> {
        // The one-shot snapshot of the region gives an immediate pick, and later configsSubject
        // lists are filtered the same way.
        return ServerListRepository.configsSubject.mergeWith(Observable.just(ServerListRepository.getConfigsForRegion(region)))
            .map {
                //if result empty fall back to auto location
                if (it.isEmpty()) {
                    ServerListRepository.getConfigsForRegion(CountryLookup.lookup.autoCode())
                } else {
                    it
                }
            }
            .map {
                // Null when nothing was marked bad today.
                val badIpsForToday = ConfigPrefs.badConfigs[formatDate(Date())]
                // Highest score first, so index 0 has the largest score.
                val configsWithGoodScore = it.sortedByDescending { it.score }
                val configsWithGoodScoreForLocation = configsWithGoodScore.filter {
                    //the auto region keeps servers of every country
                    if (region != CountryLookup.lookup.autoCode()) {
                        // The country match ignores case, so US matches us.
                        region.lowercase(Locale.getDefault()) == it.countryCode.lowercase(Locale.getDefault())
                    } else true
                }
                val configsWithGoodScoreForLocationAndNoBlock =
                    configsWithGoodScoreForLocation.filter {
                        // Keeps the server when there is no list for today or its hostname is not
                        // on it.
                        badIpsForToday?.contains(it.hostname) == null || badIpsForToday.contains(it.hostname) == false
                    }
                //fall back to any server with a good score
                Log.d("ConnectViewModel", "list $configsWithGoodScoreForLocationAndNoBlock")
                // This fallback takes the auto region's servers, not those of the requested
                // region.
                if (configsWithGoodScoreForLocationAndNoBlock.isEmpty())
                    ServerListRepository.getConfigsForRegion(CountryLookup.lookup.autoCode())
                        .filter {
                            //still skip servers blocked for today
                            badIpsForToday?.contains(it.hostname) == null || badIpsForToday.contains(it.hostname) == false
                        }
                else configsWithGoodScoreForLocationAndNoBlock
            }
            .flatMap {
                // For auto, more than 10 servers means a pick from the first nine (highest scores);
                // with 15, index 0 to 8.
                if (region.lowercase(Locale.getDefault()) == CountryLookup.lookup.autoCode().lowercase(Locale.getDefault())) {
                    // With exactly 10 servers the next branch applies, so any index from 0 to 9
                    // can be picked.
                    if (it.size > 10) {
                        Observable.just(it[(0..8).random()])
                    } else if (it.isNotEmpty()) {
                        Observable.just(it[(0..it.size - 1).random()])
                    } else Observable.just(ServerEntry())

                } else {
                    // Other regions pick uniformly from all remaining servers; an empty list
                    // yields a default ServerEntry.
                    if (it.isNotEmpty())
                        Observable.just(it[(0..it.size - 1).random()]) else Observable.just(ServerEntry())
                }
            }
    }
}
