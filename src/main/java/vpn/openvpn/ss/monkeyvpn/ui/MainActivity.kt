/*
 * Runs the main VPN screen. It wires the region picker and connect button into Rx streams built on
 * StateHolder subjects, binds the VPN service, and in connectVPN runs a chain that waits for a
 * config with a hostname, requests VPN permission, loads the profile and watches for a CONNECTED
 * status. Connection state flows through connState, whose subscriber is handed each change on the
 * main thread. Each ad loader takes the first loaded AdResult and keeps it in a field or holder so
 * onDestroy can release it. Long-lived subscriptions go into compositeDisposable, which onDestroy
 * disposes, while onResume and onPause create and drop the region-to-server stream kept in
 * viewModel.vpnManager.
 */
package vpn.openvpn.ss.monkeyvpn.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import ad.loader.AdLoader
import ad.loader.AdResult
import ad.loader.AdState
import ad.loader.AdType
import app.ads.AdUnitIds
import app.ads.AdViewBuilder
import app.http.internal.disposeTo
import app.http.internal.flyAndBounce
import app.http.internal.promoteOrLaunch
import app.http.internal.shake
import app.mainscreen.AdErrorLogger
import app.mainscreen.AdPreparationConsumer
import app.mainscreen.AdProviderHandler
import app.mainscreen.ConnectButtonFilter
import app.mainscreen.ConnectLogger
import app.mainscreen.ConnectTapListener
import app.mainscreen.ConnectToggleAction
import app.mainscreen.ConnectionStateListener
import app.mainscreen.DiscardErrorHandler
import app.mainscreen.ErrorLogConsumer
import app.mainscreen.ErrorToastHandler
import app.mainscreen.LoadedAdMatcher
import app.mainscreen.LoadedFilter
import app.mainscreen.MainErrorLogger
import app.mainscreen.NativeAdBinder
import app.mainscreen.NativeAdRenderer
import app.mainscreen.ProfileConfigLoader
import app.mainscreen.ProfileFetcher
import app.mainscreen.ProfileLogger
import app.mainscreen.RegionAdErrorLogger
import app.mainscreen.RegionPickClickListener
import app.mainscreen.RegionSetter
import app.mainscreen.SilentErrorHandler
import app.mainscreen.ThrowableLogger
import app.mainscreen.VpnPermissionLauncher
import app.mainscreen.VpnPreparedConsumer
import app.mainscreen.VpnServiceFlatMapper
import app.mainscreen.VpnServiceMapper
import app.mainscreen.VpnStatusHandler
import app.remoteconfig.ConfigPrefs
import app.state.StateHolder
import app.vpn.ConnectionState
import app.vpn.VpnHelper
import vpn.connect.ConnectViewModel
import vpn.connect.LogError
import vpn.connect.LogValidConfig
import vpn.connect.ServersForRegion
import vpn.openvpn.ss.monkeyvpn.R
import vpn.openvpn.ss.monkeyvpn.app.OneApplication
import vpn.openvpn.ss.monkeyvpn.widgets.GradientTextView
import vpn.openvpn.ss.monkeyvpn.widgets.RegionPicker

/**
 * Implements its own ConnectOwner, so helper objects built with `this` can reach both the activity
 * and the pair most recently passed to connectVPN.
 */
class MainActivity : AppCompatActivity(), MainActivity.ConnectOwner {
    /**
     * Read-only view that helpers get: the activity itself and the pending pair, whose first
     * element's type is left open.
     */
    interface ConnectOwner {
        val activity: MainActivity
        val pair: Pair<*, String>?
    }

    override val activity: MainActivity get() = this
    /**
     * Set at the start of connectVPN, before its chain subscribes; null until the first connect
     * attempt.
     */
    override var pair: Pair<*, String>? = null
    val viewModel = ConnectViewModel()
    val compositeDisposable = CompositeDisposable()
    /**
     * Subscription that renders interHybridAd after a successful connect; it is replaced on each
     * connect, so at most one such listener is active.
     */
    var hybridAdDisposable: Disposable? = null
    private var internalBannerAd: AdResult? = null
    private var nativeAd: AdResult? = null
    var upperBannerAd: AdResult? = null
    /**
     * Set to true only when connectVPN receives "CONNECTED"; nothing in this class sets it back to
     * false.
     */
    var vpnConnected = false
    /**
     * Makes sure the entrance animation and the first native ad request run on the first
     * onPostResume only.
     */
    private var promptShown = false
    /**
     * Called from onActivityResult for request code 70 with true exactly when the result is
     * RESULT_OK; its Int return value is ignored.
     */
    var resultCallback: ((Boolean) -> Int)? = null

    /**
     * Assigned in onCreate once regionPicker exists; its subject drives the throttled connect
     * toggle.
     */
    lateinit var connectTapEvent: StateHolder<View>

    lateinit var regionPicker: RegionPicker
    /**
     * The running connect chain; both the error path and the CONNECTED path dispose it and set it
     * to null, so a non-null value means an attempt is in progress.
     */
    var connectSubscription: Disposable? = null

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    /**
     * Staggers the entrance animation: the picker at 0 ms, the connect button at 100 ms and the
     * monkey view at 200 ms, when the first native ad is also requested. promptShown is set
     * afterwards, so later resumes skip both.
     */
    override fun onPostResume() {
        super.onPostResume()
        if (!promptShown) {
            with(regionPicker) {
                flyAndBounce(this)
                postDelayed({
                    with(this@MainActivity.findViewById<LinearLayout>(R.id.connectButton)) {
                        flyAndBounce(this)
                    }
                }, 100)

                postDelayed({
                    with(this@MainActivity.findViewById<LottieAnimationView>(R.id.monkeyView)) {
                        flyAndBounce(this)
                        requestNativeAd()
                    }
                }, 200)
            }
        }
        promptShown = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        return when (item.itemId) {
            R.id.action_qr_code -> {
                FirebaseAnalytics.getInstance(this).logEvent("menu_promote_qrcode_clicked", Bundle())
                promoteOrLaunch(this, "app.usage.tracker.screen.time", "BraverServer_menu")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Disposes the region stream and clears the reference, which lets onResume start a fresh one
     * without leaving the old one subscribed.
     */
    override fun onPause() {
        super.onPause()
        viewModel.vpnManager?.run {
            dispose()
            viewModel.vpnManager = null
        }
    }

    /**
     * Each selected region is flat-mapped through ServersForRegion with errors not delayed and no
     * concurrency limit, so an error from any inner stream ends the whole stream and goes to
     * LogError instead of LogValidConfig.
     */
    override fun onResume() {
        super.onResume()
        viewModel.vpnManager = viewModel.selectedRegion.subject
            .flatMap(ServersForRegion, false, Int.MAX_VALUE)
            .subscribeBy(
                onError = LogError,
                onNext = LogValidConfig(viewModel))
    }

    /**
     * Unbinds the VPN service, stops any connect in progress, releases every ad held by a field or
     * holder (native and internal ones from their containers) and last disposes all collected
     * subscriptions.
     */
    override fun onDestroy() {
        super.onDestroy()
        VpnHelper.helper.unbindServices(this)
        connectSubscription?.dispose()
        upperBannerAd?.release(null)
        nativeAd?.release(findViewById(R.id.nativeAdContainer))
        internalBannerAd?.release(findViewById(R.id.internal_container))
        interHybridAd.value?.release(null)
        bottomAd.value?.release(null)
        compositeDisposable.dispose()
    }

    /**
     * Code 70 passes the permission outcome to resultCallback. Code 90 loads an interstitial set
     * and binds the first loaded ad. Any other code re-reads ConfigPrefs.region, logs it as an
     * event and pushes it into both the activity's and the view model's selected region.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            70 -> {
                resultCallback?.invoke(resultCode == Activity.RESULT_OK)
            }

            90 -> {
                AdLoader.loadAds(this, AdUnitIds.getInterstitialIds2())
                    .filter(LoadedFilter)
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = RegionAdErrorLogger,
                        onNext = NativeAdBinder(this)
                    ).disposeTo(compositeDisposable)
            }
            else -> {
                FirebaseAnalytics.getInstance(OneApplication.instance)
                    .logEvent("Region_Picker_${ConfigPrefs.region}", Bundle())
                selectedRegion.value = ConfigPrefs.region
                viewModel.selectedRegion.value = ConfigPrefs.region
            }
        }
    }

    /**
     * Starts with the stored region when the activity is constructed; RegionSetter, subscribed in
     * onCreate, receives its changes.
     */
    private val selectedRegion = StateHolder(ConfigPrefs.region)

    /**
     * Starts disconnected; connectVPN moves it to connecting, then connected or failed.
     */
    val connState = StateHolder<ConnectionState>(ConnectionState.disconnected)
    /**
     * Each network name written by requestNativeAd goes to AdProviderHandler through the
     * subscription made in onCreate.
     */
    private val lastAdNetwork = StateHolder("")
    /**
     * Both ad holders start with a placeholder AdResult, so `.value?.release(null)` in onDestroy
     * has a value to call even if no ad ever loaded.
     */
    val interHybridAd = StateHolder(AdResult(null, "", ""))
    val bottomAd = StateHolder(AdResult(null, "", ""))

    /**
     * Inflates the custom view with a null root and no attach, then hands it to the action bar,
     * which supplies its layout. The picker is looked up inside that custom view, while the
     * connect button comes from the activity layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        LayoutInflater.from(this).inflate(R.layout.custom_view, null, false).apply {
            regionPicker = findViewById(R.id.region_picker)

            supportActionBar?.customView = this

            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowTitleEnabled(false)
                setDisplayShowCustomEnabled(true)
            }

            regionPicker.setOnClickListener(RegionPickClickListener(this@MainActivity))

            this@MainActivity.findViewById<LinearLayout>(R.id.connectButton).apply {
                setOnClickListener(ConnectTapListener(this@MainActivity))
            }
        }

        // Must come after regionPicker is assigned inside the apply block above; reading the
        // lateinit earlier would throw.
        connectTapEvent = StateHolder(regionPicker)

        lastAdNetwork.subject.subscribeBy(
            onError = DiscardErrorHandler,
            onNext = AdProviderHandler(this@MainActivity)
        ).disposeTo(compositeDisposable)

        selectedRegion.subject.subscribeBy(
            onError = ThrowableLogger,
            onNext = RegionSetter(this@MainActivity)
        ).disposeTo(compositeDisposable)

        viewModel.selectedConfig.subject.subscribeBy(
            onError = ErrorLogConsumer,
            onNext = ProfileLogger
        ).disposeTo(compositeDisposable)

        // Taps pass ConnectButtonFilter, then throttleFirst lets only the first tap of each
        // one-second window through. For taps at 0.0 s, 0.4 s and 1.2 s, the ones at 0.0 s and 1.2
        // s reach ConnectToggleAction.
        connectTapEvent.subject
            .filter(ConnectButtonFilter(this))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeBy(
                onError = MainErrorLogger,
                onNext = ConnectToggleAction(this)
            ).disposeTo(compositeDisposable)


        // connectVPN sets state on io threads, so changes are moved to the main thread before
        // ConnectionStateListener gets them.
        connState.subject.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = SilentErrorHandler,
                onNext = ConnectionStateListener(this)
            ).disposeTo(compositeDisposable)

        // Binding is subscribed on io and VpnServiceMapper's inner streams run on io; the result
        // then moves to the main thread for VpnStatusHandler, and any error becomes a toast.
        VpnHelper.helper.bindVpnService(this)
            .observeOn(Schedulers.io())
            .flatMap(VpnServiceMapper, false, Int.MAX_VALUE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = ErrorToastHandler(this),
                onNext = VpnStatusHandler(this)
            )
            .disposeTo(compositeDisposable)
    }

    /**
     * Stores the pair, logs the click and starts the connect chain. The chain takes the first
     * config with a non-empty hostname and runs the permission, service, profile and fetch steps
     * inside a flatMap. retry(3) resubscribes from selectedConfig up to three times, so four
     * attempts are made before onError marks the state failed, shakes the button and text and
     * shows a toast.
     */
    fun connectVPN(pair: Pair<*, String>?) {
        this.pair = pair
        FirebaseAnalytics.getInstance(OneApplication.instance).logEvent("VpnEvent_ClickToConnect", Bundle())
        connectSubscription = viewModel.selectedConfig.subject
            .filter {
                // Side effect in the filter: an empty hostname asks the view model to choose a
                // region automatically, and that config is dropped.
                if (it.hostname.isEmpty()) {
                    with(viewModel) { selectAutoRegion() }
                }
                it.hostname.isNotEmpty()
            } // wait for a config with a host; without one a region is picked automatically
            .take(1)
            .doOnNext { }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext { vpnConfig ->
                Log.d(
                    "MainActivityTAG",
                    "got vpn config = ${vpnConfig.hostname}"
                )
                // Zeroes the stored traffic counters and sets connecting. Because retry
                // resubscribes upstream, this runs again on each of the up to four attempts.
                ConfigPrefs.setLatestUploadAmount(0)
                ConfigPrefs.setLatestDownloadAmount(0)
                connState.value = ConnectionState.connecting
            }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap({ vpnConfig ->
                VpnHelper.helper.requestPermission(this, VpnPermissionLauncher(this))
                    .doOnNext(AdPreparationConsumer(this))
                    .flatMap(VpnServiceFlatMapper(this), false, Int.MAX_VALUE)
                    .observeOn(Schedulers.io())
                    .doOnNext(VpnPreparedConsumer)
                    .map(ProfileConfigLoader(this, vpnConfig))
                    .observeOn(Schedulers.io())
                    .doOnNext(ConnectLogger)
                    .flatMap(ProfileFetcher(this, vpnConfig), false, Int.MAX_VALUE)
            }, false, Int.MAX_VALUE)
            .retry(3)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { e ->
                Log.d("MainActivityTAG", "connectVPN onError ${e}")
                connState.value = ConnectionState.failed
                connectSubscription?.dispose()
                connectSubscription = null

                with(findViewById<LinearLayout>(R.id.connectButton)) {
                    // Shakes the connect button and then the text view so the failure is visible
                    // next to the toast.
                    shake(this)
                }

                with(findViewById<GradientTextView>(R.id.sample_textview)) {
                    shake(this)
                }

                Toast.makeText(this@MainActivity, e.message, Toast.LENGTH_SHORT).show()

                FirebaseAnalytics.getInstance(OneApplication.instance).logEvent("VpnEvent_Fail", Bundle())

            }, onNext = {
                Log.d("MainActivityTAG", "connectVPN onNext ${it}")
                if (it == "CONNECTED") {
                    // Only the exact string "CONNECTED" counts; other statuses from ProfileFetcher
                    // are just logged. Disposing the chain here ignores any later statuses from
                    // this attempt.
                    ConfigPrefs.setLastConnectedTime(System.currentTimeMillis())
                    vpnConnected = true
                    connState.value = ConnectionState.connected
                    connectSubscription?.dispose()
                    connectSubscription = null

                    // Drops the previous hybrid-ad listener before subscribing a new one, so
                    // repeated connects don't stack renderers.
                    hybridAdDisposable?.dispose()
                    hybridAdDisposable = interHybridAd.subject
                        .filter(LoadedAdMatcher)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                            onError = AdErrorLogger,
                            onNext = NativeAdRenderer(this)
                        )

                    // After a connect, the native ad is refreshed, the success event is logged and
                    // a bottom ad is loaded.
                    requestNativeAd()
                    FirebaseAnalytics.getInstance(OneApplication.instance).logEvent("VpnEvent_Success", Bundle())
                    loadBottomAd()
                }
            })


    }

    /**
     * Shows the first loaded native ad. It releases the previous ad from the container first,
     * records the network in lastAdNetwork (which triggers AdProviderHandler) and picks the layout
     * by network: "fb" uses large_native_ad and every other network uses ah_large_native_ad.
     */
    private fun requestNativeAd() {
        AdLoader.loadAds(this, AdUnitIds.getNativeIds1())
            .filter { it.state == AdState.loaded } // keep only ads that finished loading
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Log.d("MainActivityTAG", "got ad error $it") },
                onNext = { ad ->
                    Log.d("MainActivityTAG", "got ad $ad")
                    nativeAd?.release(findViewById(R.id.nativeAdContainer))
                    lastAdNetwork.value = ad.network
                    val container = findViewById<LinearLayout>(R.id.nativeAdContainer)
                    ad.show(
                        container,
                        AdViewBuilder.build(
                            this, ad.network, when (ad.network) {
                                "fb" -> R.layout.large_native_ad
                                else -> R.layout.ah_large_native_ad
                            }, null
                        )
                    )
                    nativeAd = ad
                    with(findViewById<LinearLayout>(R.id.nativeAdContainer)) {
                        // Animates the container only after the new ad has been shown in it.
                        flyAndBounce(this)
                    }
                }).disposeTo(compositeDisposable)
    }

    /**
     * Shows the first loaded ad in internal_container with no observeOn, so the callback runs on
     * whatever thread AdLoader emits on.
     */
    fun loadUpperBannerAd() {
        AdLoader.loadAds(this, AdUnitIds.getNativeBannerIds())
            .filter { it.state == AdState.loaded } // keep only ads that finished loading
            .take(1)
            .subscribeBy(
                onError = { Log.e("MainActivityTAG", "tryLoadUpperFBBanner $it") },
                onNext = { ad ->
                    Log.e("MainActivityTAG", "tryLoadUpperFBBanner got ad $ad")
                    val container = findViewById<LinearLayout>(R.id.internal_container)
                    ad.show(
                        container,
                        if (ad.network == "admob") {
                            // The admob branch is checked before the type, so an admob ad always
                            // gets ah_large_native_ad even if its type is NATIVE_BANNER.
                            AdViewBuilder.build(
                                this,
                                ad.network,
                                R.layout.ah_large_native_ad,
                                null
                            )
                        } else if (ad.type == AdType.NATIVE_BANNER) {
                            // Only this branch passes the ad itself to AdViewBuilder; the other
                            // two pass null.
                            AdViewBuilder.build(
                                this,
                                ad.network,
                                R.layout.native_banner_ad,
                                ad
                            )
                        } else {
                            // Fallback layout for non-admob ads that are not native banners.
                            AdViewBuilder.build(this, ad.network, R.layout.large_native_ad, null)
                        }
                    )

                    internalBannerAd = ad
                    with(findViewById<LinearLayout>(R.id.internal_container)) {
                        // The container is made visible right away instead of animated, unlike the
                        // native ad container.
                        visibility = View.VISIBLE //show immediately
                    }
                }).disposeTo(compositeDisposable)
    }

    /**
     * Only stores the first loaded ad in bottomAd, releasing the earlier one first, and nothing
     * here shows it; load errors are swallowed.
     */
    fun loadBottomAd() {
        AdLoader.loadAds(this, AdUnitIds.getNativeIds3())
            .filter { it.state == AdState.loaded } // keep only ads that finished loading
            .take(1)
            .subscribeBy(onError = {}, onNext = { ad ->
                bottomAd.value?.release(null)
                bottomAd.value = ad
            }).disposeTo(compositeDisposable)
    }
}
