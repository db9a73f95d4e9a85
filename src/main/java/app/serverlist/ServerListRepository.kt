/*
 * Holds the server config lists and the pipelines that fill them. refreshRemote downloads and
 * caches the CSV, and falls back to loadLocal, which parses the cached file, once its retries run
 * out. Both paths store their list in a field and push it to configsSubject. That subject delivers
 * only lists published after a subscriber joins. Lookups prefer the remote list when it is
 * non-empty.
 */
package app.serverlist

import app.servers.ServerEntry
import app.evtelio.CountryLookup
import app.remoteconfig.ConfigPrefs
import au.com.bytecode.opencsv.CSVReader
import au.com.bytecode.opencsv.CSVWriter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import okhttp3.ResponseBody
import vpn.openvpn.ss.monkeyvpn.app.OneApplication
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStreamReader

object ServerListRepository {
    private var localDisposable: Disposable? = null
    private var remoteDisposable: Disposable? = null
    val configsSubject: PublishSubject<List<ServerEntry>> = PublishSubject.create()

    var defaultConfigs = listOf<ServerEntry>()
    var remoteConfigs: List<ServerEntry> = defaultConfigs

    fun refreshRemote() {
        // Disposing the previous chain first means a new refresh replaces any download still in
        // flight.
        remoteDisposable?.dispose()
        // Each retry resubscribes from Observable.create, so CsvDownloader sends a fresh request;
        // after three failed retries the error goes to loadLocal.
        remoteDisposable = Observable.create(CsvDownloader)
            .observeOn(Schedulers.io())
            .flatMap(ResponseToConfigsMapper)
            .doOnNext(RemoteConfigsConsumer)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext { configsSubject.onNext(it) }
            .doOnError {
                // Clearing the validators makes each retry, and the next refresh, ask for the full
                // file rather than a 304 that would reuse the cache.
                ConfigPrefs.setLastModified("")
                ConfigPrefs.setETag("")
            }
            .retry(3)
            .subscribeBy(
                    onError = { loadLocal() },
                    onNext = {})
    }

    fun loadLocal() {
        localDisposable?.dispose()
        // If raw.csv does not exist yet, readText throws and the empty onError handler drops the
        // error, leaving defaultConfigs unchanged.
        localDisposable = createLocalConfigsObservable()
                .doOnNext(CachedConfigsConsumer)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext { configsSubject.onNext(it) }
                .subscribeBy(
                        onError = { },
                        onNext = { })
    }

    fun createLocalConfigsObservable(): Observable<List<ServerEntry>> {
        // Reads and parses the cached CSV on the io scheduler, dropping rows with five or fewer
        // fields and entries with the excluded ip.
        return Observable.just(0)
                .observeOn(Schedulers.io())
                .map { readLocalCsv() }
                .map { BufferedReader(InputStreamReader(ByteArrayInputStream(it.toByteArray()))) }
                .map { parseCsv(it) }
                .map { csvList ->
                    return@map csvList
                            .filter { it.size > 5 }
                            .map { tokens ->
                                var entry = ServerEntry()
                                // A row the constructor cannot index into becomes a default entry
                                // instead of failing the whole list.
                                try {
                                    entry = ServerEntry(tokens)
                                } catch (ignored: ArrayIndexOutOfBoundsException) {
                                    // keep the empty entry
                                }
                                entry
                            }
                            .filter { it.ip != "203.0.113.7" }
                }
    }

    fun readLocalCsv(): String {
        return File(OneApplication.instance.filesDir, "raw.csv")
                .readText()
    }


    fun getConfigsForRegion(region: String): List<ServerEntry> {
        // The remote list is used only when non-empty. The result is sorted by score, highest
        // first.
        val configs = if (remoteConfigs.isNotEmpty()) remoteConfigs else defaultConfigs
        // Matching ignores case, so region "DE" keeps entries whose countryCode is "de"; the sort
        // puts the highest-scored match first.
        if (configs.isEmpty()) return listOf()
        return configs
                .filter { config ->
                    config.countryCode.toLowerCase() == region.toLowerCase() || run {
                        val lowerRegion = region.toLowerCase()
                        CountryLookup.lookup
                        // the "auto" region matches every entry
                        lowerRegion == "auto"
                    }
                }
                .sortedByDescending { it.score }
    }

    fun getConfigs(): List<ServerEntry> {
        return if (remoteConfigs.isNotEmpty()) remoteConfigs else defaultConfigs
    }

    /**
     * Parses the body once and rewrites raw.csv with every parsed row before filtering. It then
     * applies the same row filter and entry construction as createLocalConfigsObservable, so a
     * later 304 or fallback rebuilds the same list.
     */
    fun parseHttpResponse(responseBody: ResponseBody): Observable<List<ServerEntry>> =
            Observable.just(responseBody)
                    .map { res ->
                        val filesReader = BufferedReader(InputStreamReader(res.byteStream()))
                        val csvList = filesReader.use { parseCsv(it) }
                        writeLocalCsv(csvList)
                        csvList
                    }
                    .map {
                        // For example, 10 rows where 2 have only five fields leave 8 entries
                        // before the ip filter.
                        it.filter { it.size > 5 }
                                .map { tokens ->
                                    var entry = ServerEntry()
                                    try {
                                        entry = ServerEntry(tokens)
                                    } catch (ignored: ArrayIndexOutOfBoundsException) {
                                        // keep the empty entry
                                    }
                                    entry
                                }
                                .filter { it.ip != "203.0.113.7" }
                    }

    /**
     * Reads rows until the end of input or an empty row. An exception after the first row ends
     * reading and keeps the rows already collected, while one on the first read propagates.
     */
    private fun parseCsv(filesReader: BufferedReader): List<Array<String>> {
        val entries = mutableListOf<Array<String>>()
        val reader = CSVReader(filesReader, ',', '"', 0)
        var entry = reader.readNext()
        try {
            while (entry != null && entry.isNotEmpty()) {
                entries.add(entry)
                entry = reader.readNext()
            }
        } catch (ignored: Exception) {
            // stop at the first unreadable line
        }
        return entries
    }

    fun writeLocalCsv(entries: List<Array<String>>) {
        // The whole file is rewritten, one row per line, quoted and escaped as parseCsv reads it.
        CSVWriter(File(OneApplication.instance.filesDir, "raw.csv").writer(), ',', '"', '\\').use {
            it.writeAll(entries)
        }
    }
}
