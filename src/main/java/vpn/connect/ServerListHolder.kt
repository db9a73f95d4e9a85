/*
 * Feeds regionSubject the country codes to offer, refreshed on every server-list update, with the
 * auto code first.
 */
package vpn.connect

import app.serverlist.ServerListRepository
import app.evtelio.CountryLookup
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class ServerListHolder {
    var disposable: Disposable? = null
    val regionSubject: PublishSubject<List<String>> = PublishSubject.create()
    fun loadServers(){
        val localCountryList = Observable.just(ServerListRepository.getConfigsForRegion(CountryLookup.lookup.autoCode()))
        // Dropping the old subscription stops repeated calls from emitting once per call.
        disposable?.dispose()
        disposable =
            Observable
                .merge(localCountryList, ServerListRepository.configsSubject)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map { ServerListRepository.getConfigs().map { it.countryCode }.toSet().toList().sortedByDescending { it }.toMutableList() }
                .map { CountryLookup.lookup.autoCode()?.let { it1 -> it.add(0, it1) }; it }
                .subscribeBy(onError = {
                }, onNext = {
                    regionSubject.onNext(it)
                })
    }
}
