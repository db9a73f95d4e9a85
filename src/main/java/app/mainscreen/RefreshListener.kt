/*
 * On pull-to-refresh, asks ServerListRepository to fetch the server list again.
 */
package app.mainscreen

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.serverlist.ServerListRepository

object RefreshListener : SwipeRefreshLayout.OnRefreshListener {
  override fun onRefresh() {
  ServerListRepository.refreshRemote()
  }
}
