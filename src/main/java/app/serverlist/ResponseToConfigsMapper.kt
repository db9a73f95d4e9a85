/*
 * Turns a download response into a config stream. A 304 reuses the cached CSV file; otherwise the
 * new Last-Modified and ETag are saved before the body is parsed and cached.
 */
package app.serverlist

import app.remoteconfig.ConfigPrefs
import app.servers.ServerEntry
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.Response

object ResponseToConfigsMapper : Function<Response, Observable<List<ServerEntry>>> {
    override fun apply(response: Response): Observable<List<ServerEntry>> {
        if (response.code() == 304) {
            return ServerListRepository.createLocalConfigsObservable()
        }
        val lastModified = response.header("Last-Modified")
        val etag = response.header("Etag")
        // A missing body yields one empty list.
        val body = response.body() ?: return Observable.just(arrayListOf())
        return with(body) {
            ConfigPrefs.setLastModified(lastModified ?: "")
            ConfigPrefs.setETag(etag ?: "")
            ServerListRepository.parseHttpResponse(this)
        }
    }
}
