/*
 * Checks how ServersForRegion picks a server from ServerListRepository's configs. It skips
 * hostnames that ConfigPrefs marks bad under today's date, and otherwise falls back to another
 * region. The tests overwrite remoteConfigs and the bad-host map before each pick, so a pick sees
 * only the state written just before it.
 */
package vpn.openvpn.ss.monkeyvpn

import app.http.internal.formatDate
import app.remoteconfig.ConfigPrefs
import app.serverlist.ServerListRepository
import app.servers.ServerEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import vpn.connect.ConnectViewModel
import vpn.connect.ServersForRegion
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity
import java.util.Date

class ServerPickTest : AppTest() {
    /**
     * This is the key of the bad-host map; entries under any other date are not skipped.
     */
    private val today = formatDate(Date())
    private fun e(host: String, cc: String, score: Int) = ServerEntry().apply { hostname = host; countryCode = cc; this.score = score }
    private fun pick(region: String) = ServersForRegion.apply(region).blockingFirst()
    private fun listed() = waitFor("the list") { ServerListRepository.getConfigs().isNotEmpty() }

    @Test
    fun theMainScreenPicksAServerOfItsRegionNotBadToday() {
        listed()
        ConfigPrefs.setRegion("US")
        ConfigPrefs.setBadConfigs(mapOf(today to listOf("vpn-us1.local")))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("a pick") { main.viewModel.selectedConfig.value.hostname.isNotEmpty() }
        assertEquals("vpn-us2.local", main.viewModel.selectedConfig.value.hostname)
    }

    @Test
    fun picksSkipOnlyTodaysBadHostsAndFallBack() {
        listed()
        ServerListRepository.remoteConfigs = listOf(e("a1", "US", 1), e("a2", "US", 2), e("j1", "JP", 3))
        ConfigPrefs.setBadConfigs(mapOf(today to listOf("a1"), "2000-01-01" to listOf("a2")))
        assertEquals("a2", pick("us").hostname)
        ConfigPrefs.setBadConfigs(mapOf(today to listOf("a1", "a2")))
        // With both US hosts bad today, the US region and an empty region both expect the JP host
        // j1.
        assertEquals(listOf("j1", "j1"), listOf(pick("US"), pick("")).map { it.hostname })
        ConfigPrefs.setBadConfigs(mapOf(today to listOf("a1", "a2", "j1")))
        // With every host bad, a pick still emits, but with an empty hostname.
        assertEquals("", pick("US").hostname)
    }

    @Test
    fun autoWithMoreThanTenServersPicksFromTheFirstNineByPort() {
        listed()
        ServerListRepository.remoteConfigs = (1..12).map { e("h$it", "US", it) }.shuffled()
        // Twelve shuffled hosts are scored 1 to 12; auto must give only the nine top scores, 4 to
        // 12, and the 300 picks must hit each of them.
        assertEquals((4..12).toSet(), (1..300).map { pick("auto").score }.toSet())
    }

    @Test
    fun badHostsRoundTripAndSavingKeepsOnlyToday() {
        val stored = mapOf("2000-01-01" to listOf("x", "y"), today to listOf("z"))
        ConfigPrefs.setBadConfigs(stored)
        assertEquals(stored, ConfigPrefs.badConfigs)
        ConfigPrefs.setBadConfigs(mapOf("2000-01-01" to listOf("old")))
        val model = ConnectViewModel()
        model.saveConfig(e("h1", "US", 1))
        model.saveConfig(e("h2", "US", 1))
        // Saving adds each host to today's list in call order and drops the old date's entry.
        assertEquals(mapOf(today to listOf("h1", "h2")), ConfigPrefs.badConfigs)
    }
}
