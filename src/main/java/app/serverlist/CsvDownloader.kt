/*
 * Starts one asynchronous GET for the server CSV each time the observable is subscribed, and emits
 * the raw response for downstream mapping. The URL comes from remote config, with a built-in
 * address used when that value is empty. Stored validators from ConfigPrefs make the request
 * conditional. The nested callback turns the network outcome into onNext or onError and emits no
 * completion, so the stream ends only through an error or disposal.
 */
package app.serverlist

import app.remoteconfig.ConfigPrefs
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

object CsvDownloader : ObservableOnSubscribe<Response> {
    override fun subscribe(emitter: ObservableEmitter<Response>) {
        var csvDataPath = FirebaseRemoteConfig.getInstance().getString("csv_data_path")
        if (csvDataPath.isEmpty()) {
            csvDataPath = "https://config.example/servers/servers.csv"
        }

        val requestBuilder = Request.Builder()

        if (csvDataPath.regionMatches(0, "ws:", 0, 3, ignoreCase = true)) {
            csvDataPath = "http:${csvDataPath.substring(3)}"
        } else if (csvDataPath.regionMatches(0, "wss:", 0, 4, ignoreCase = true)) {
            csvDataPath = "https:${csvDataPath.substring(4)}"
        }
        requestBuilder.url(HttpUrl.get(csvDataPath))

        requestBuilder.method("GET", null)
        // An empty stored value means no earlier response was recorded, so the header is left out
        // and the server sends the full body.
        val lastModified = ConfigPrefs.getPref("lastModified", "")
        if (lastModified.isNotEmpty()) {
            requestBuilder.header("If-Modified-Since", lastModified)
        }
        val eTag = ConfigPrefs.getPref("eTag", "")
        if (eTag.isNotEmpty()) {
            requestBuilder.header("If-None-Match", eTag)
        }

        try {
            val client = OkHttpClient()
                .newBuilder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .build()
            val call = client.newCall(requestBuilder.build())
            call.enqueue(CsvDownloadCallback(emitter))
        } catch (ex: IOException) {
            emitter.onError(ex)
        }
    }

    private class CsvDownloadCallback(val emitter: ObservableEmitter<Response>) : Callback {

        override fun onFailure(call: Call, e: IOException?) {
            if (e != null) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }

        override fun onResponse(call: Call, response: Response?) {
            if (response != null) {
                emitter.onNext(response)
            }
        }

    }
}
