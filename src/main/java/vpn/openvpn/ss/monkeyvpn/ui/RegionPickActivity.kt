/*
 * A screen for picking a region from the server list, opened for a result by another activity.
 * onCreate sets up the list and the pull-to-refresh layout, then subscribes to
 * regionLoader.regionSubject. Each emission is mapped on the io scheduler through StringListMapper
 * and ListAppender and handed to RegionListUpdater on the main thread. It also loads banner ads
 * and passes the first loaded one to RegionAdLoadedAction. Loading runs between onResume and
 * onPause, and onDestroy ends both subscriptions and releases the banner.
 */
package vpn.openvpn.ss.monkeyvpn.ui

import ad.loader.AdLoader
import ad.loader.AdResult
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ads.AdUnitIds
import app.http.internal.disposeTo
import app.mainscreen.IgnoreErrorConsumer
import app.mainscreen.ListAppender
import app.mainscreen.LoadedStateFilter
import app.mainscreen.RefreshListener
import app.mainscreen.RegionPickAdErrorLogger
import app.mainscreen.RegionAdLoadedAction
import app.mainscreen.RegionListUpdater
import app.mainscreen.RegionSelectAction
import app.mainscreen.StringListMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import ui.serverlist.ServerListAdapter
import vpn.connect.ServerListHolder
import vpn.openvpn.ss.monkeyvpn.R

class RegionPickActivity : AppCompatActivity() {

    /**
     * Each activity instance owns its own holder; its regionSubject feeds the list, and its
     * disposable is cut in onPause.
     */
    private val regionLoader = ServerListHolder()

    lateinit var adapter: ServerListAdapter

    /**
     * Each read calls findViewById again, so these getters only work after setContentView has run
     * in onCreate.
     */
    private val region_pick_list: RecyclerView get() = findViewById(R.id.region_pick_list)
    private val region_refresh_layout: SwipeRefreshLayout get() = findViewById(R.id.region_refresh_layout)

    /**
     * Holds both subscriptions made in onCreate, so a single clear in onDestroy ends them
     * together.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_region_pick)
        setSupportActionBar(findViewById(R.id.toolbar))
        adapter = ServerListAdapter(this)
        region_pick_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        region_pick_list.adapter = adapter
        adapter.onSelect = RegionSelectAction(this)

        region_refresh_layout.setOnRefreshListener(RefreshListener)
        region_refresh_layout.setColorSchemeColors(
            resources.getColor(R.color.refresh_color_1),
            resources.getColor(R.color.refresh_color_2),
            resources.getColor(R.color.refresh_color_3))

        // An empty list is skipped, so the rows already shown stay in place. Errors go to
        // IgnoreErrorConsumer instead of reaching the UI.
        regionLoader.regionSubject
            .subscribeOn(Schedulers.io())
            .map(StringListMapper)
            .map(ListAppender)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(IgnoreErrorConsumer) { list ->
                if (list.isNotEmpty()) {
                    RegionListUpdater(this)(list)
                }
            }.disposeTo(disposables)

        // take(1) passes only the first emission that gets through LoadedStateFilter, so the
        // banner is set at most once per onCreate.
        AdLoader.loadAds(this, AdUnitIds.getBannerIds())
            .filter(LoadedStateFilter)
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(RegionPickAdErrorLogger, onNext = RegionAdLoadedAction(this))
            .disposeTo(disposables)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        // Assigning null runs the setter below, which releases the ad currently held.
        bannerAd = null
    }

    // Detaches the previous ad from its container before replacing it.
    var bannerAd: AdResult? = null
        set(value) {
            field?.release(null)
            field = value
        }

    override fun onPause() {
        super.onPause()
        // Stops the load that loadServers started, so no work runs while the screen is paused;
        // nulling the field leaves the holder ready for the next onResume.
        regionLoader.disposable?.dispose()
        regionLoader.disposable = null
    }

    override fun onResume() {
        super.onResume()
        // The list reloads each time the screen returns to the foreground, not only on first
        // launch.
        regionLoader.loadServers()
    }
    companion object Launcher {
        /**
         * The caller gets the outcome in its onActivityResult under the same requestCode.
         */
        fun start(context: Activity, requestCode: Int) {
            context.startActivityForResult(Intent(context, RegionPickActivity::class.java), requestCode)
        }
    }
}
