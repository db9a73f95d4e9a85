/*
 * Replaces the adapter's items with the new list, redraws the whole list, and stops the
 * pull-to-refresh spinner once data arrives.
 */
package app.mainscreen

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ui.serverlist.item.ListItem
import vpn.openvpn.ss.monkeyvpn.R
import vpn.openvpn.ss.monkeyvpn.ui.RegionPickActivity

class RegionListUpdater(private val activity: RegionPickActivity) : (List<ListItem>) -> Unit {
    override fun invoke(list: List<ListItem>) {
        activity.adapter.items = list
        activity.adapter.notifyDataSetChanged()
        val refreshLayout = activity.findViewById<SwipeRefreshLayout>(R.id.region_refresh_layout)
        refreshLayout.isRefreshing = false
    }
}
