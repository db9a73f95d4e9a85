/*
 * Walks the region flow end to end. MainActivity starts RegionPickActivity for a result, and the
 * list is refreshed against listHost. The promo row opens a store page, and picking a row saves
 * the region and returns to main, which relabels its action bar.
 */
package vpn.openvpn.ss.monkeyvpn

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.remoteconfig.ConfigPrefs
import app.serverlist.ServerListRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity
import vpn.openvpn.ss.monkeyvpn.ui.RegionPickActivity

class RegionScreenTest : AppTest() {

    @Test
    fun theRegionScreenListsRefreshesAndReturnsThePick() {
        // The picker builds its rows from the list, so the list must be in first.
        waitFor("the list") { ServerListRepository.getConfigs().isNotEmpty() }
        ConfigPrefs.setRegion("JP")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.regionPicker.performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(RegionPickActivity::class.java, started.intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.region_pick_list)
        // RecyclerView binds only visible rows, so it scrolls and waits until row i has a holder.
        fun row(i: Int): View {
            list.scrollToPosition(i)
            waitFor("row $i") { list.findViewHolderForAdapterPosition(i) != null }
            return list.findViewHolderForAdapterPosition(i)!!.itemView
        }
        waitFor("the regions") { screen.adapter.itemCount > 1 }
        assertEquals(listOf("auto", "US", "JP", "GB", "FR", "DE", "CA", "more"), screen.adapter.items.map { it.value })
        // JP, the saved region at index 2, is checked; US at index 1 is not.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), (1..2).map { row(it).findViewById<View>(R.id.checkView).visibility })

        val requests = listHost.requestCount
        val layout = screen.findViewById<SwipeRefreshLayout>(R.id.region_refresh_layout)
        // mListener is private, so reflection calls the refresh callback that the swipe gesture
        // would.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Exactly one new request proves the refresh downloaded again.
        waitFor("a new download") { listHost.requestCount == requests + 1 }

        // Index 7, the more row, opens the promo app's store page instead of picking a region.
        row(7).performClick()
        val store = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.example.promoapp&referrer=utm_source%3Dmonkey_region", store.dataString)

        row(1).performClick()
        assertEquals("US", ConfigPrefs.region)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
        // The test hands the OK result to main by hand.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertEquals("United States", main.supportActionBar!!.customView.findViewById<TextView>(R.id.countryText).text)
    }
}
