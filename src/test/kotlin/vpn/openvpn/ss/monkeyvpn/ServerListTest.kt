/*
 * Tests ServerListRepository's download, cache and parsing, and its region lists. Tests that point
 * the list at another server rely on pointBack to restore listHost afterwards.
 */
package vpn.openvpn.ss.monkeyvpn

import app.serverlist.ServerListRepository
import app.servers.ServerEntry
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File
import java.net.InetAddress

class ServerListTest : AppTest() {
    private val repo = ServerListRepository
    /**
     * Builds a 15-field CSV row with country SG from a host, an address and a score.
     */
    private fun row(host: String, ip: String, score: String) = "$host,$ip,$score,0,0,0,SG,0,0,0,0,0,0,-,x"
    private fun hosts(list: List<ServerEntry> = repo.getConfigs()) = list.map { it.hostname }
    private fun listed() = waitFor("the list") { repo.getConfigs().isNotEmpty() }

    @After
    fun pointBack() = AppHost.pointListAt(listHost)

    @Test
    fun appStartDownloadsTheListAndCachesIt() {
        listed()
        // stubs/servers.csv yields seven entries.
        assertEquals(7, repo.getConfigs().size)
        // The cache stores every field in double quotes: a,b becomes "a","b".
        val quoted = File("stubs/servers.csv").readLines().joinToString("\n") { it.split(",").joinToString(",") { f -> "\"$f\"" } }
        assertEquals(quoted, File(app.filesDir, "raw.csv").readText().trim())
    }

    @Test
    fun a304OrThreeFailuresFallBackToRawCsv() {
        listed()
        val host = MockWebServer()
        val date = "Wed, 01 Jan 2025 00:00:00 GMT"
        // The first reply carries Last-Modified; the second is a bare 304.
        host.enqueue(MockResponse().setBody(row("sg1", "198.51.100.1", "5")).setHeader("Last-Modified", date))
        host.enqueue(MockResponse().setResponseCode(304))
        host.start(InetAddress.getByName("127.0.0.1"), 0)
        AppHost.pointListAt(host)
        // Both rounds must give sg1, the second from raw.csv after the 304.
        repeat(2) {
            repo.remoteConfigs = listOf()
            repo.refreshRemote()
            listed()
            assertEquals(listOf("sg1"), hosts())
        }
        host.takeRequest()
        // The second request sends back the first reply's Last-Modified.
        assertEquals(date, host.takeRequest().getHeader("If-Modified-Since"))
        // With the host down, the downloads fail and the subject emits the cached list once.
        host.shutdown()
        repo.remoteConfigs = listOf()
        val seen = repo.configsSubject.test()
        repo.refreshRemote()
        waitFor("the cached list") { seen.valueCount() == 1 }
        assertEquals(listOf("sg1"), hosts(seen.values()[0]))
        // The cached list also becomes defaultConfigs.
        assertEquals(listOf("sg1"), hosts(repo.defaultConfigs))
        seen.dispose()
    }

    @Test
    fun csvRowsAreDroppedEmptiedOrFiltered() {
        listed()
        val rows = listOf("a,b,c,d,e", "a,b,c,d,e,f", "a,b,c,d,e,f,g,h,i,j,k,l,m,n",
            row("p", "198.51.100.2", "x"), row("f", "203.0.113.7", "1")).joinToString("\n")
        val fromHost = repo.parseHttpResponse(ResponseBody.create(null, rows)).blockingFirst()
        // The local read that follows the parse must return the same list.
        for (list in listOf(fromHost, repo.createLocalConfigsObservable().blockingFirst()))
            assertEquals(listOf("" to 0, "" to 0, "p" to 1413935), list.map { it.hostname to it.score })
    }

    @Test
    fun regionListsMatchAnyCaseByPortDescending() {
        listed()
        fun e(host: String, cc: String, score: Int) = ServerEntry().apply { hostname = host; countryCode = cc; this.score = score }
        fun region(r: String) = hosts(repo.getConfigsForRegion(r))
        repo.remoteConfigs = listOf(e("a", "US", 1), e("b", "us", 3), e("c", "JP", 2))
        repo.defaultConfigs = listOf(e("d", "US", 9))
        // auto merges all remote entries by score, highest first; a region matches country codes
        // in any case.
        assertEquals(listOf("b", "c", "a"), region("auto"))
        assertEquals(listOf("b", "a"), region("Us"))
        // Only when remote is empty does the default list answer.
        repo.remoteConfigs = listOf()
        assertEquals(listOf("d"), region("US"))
        repo.defaultConfigs = listOf()
        assertEquals(listOf<String>(), region("auto"))
    }
}
