/*
 * Decides what a tap on the connect control does, based on the activity's current connection
 * state. Idle, failed or disconnected starts a connection. A connected state stops the VPN at
 * once. A connecting state asks first in a dialog, which subscribes to the activity's bottom-ad
 * stream and shows the first loaded ad inside the dialog. Every way out of the dialog clears that
 * subscription and releases the shown ad. Only the stop button ends the connection; the other
 * exits reload the main screen's bottom ad.
 */
package app.mainscreen

import android.util.Log
import android.view.View
import android.view.ViewGroup
import ad.loader.AdResult
import app.ads.AdViewBuilder
import app.http.internal.disposeTo
import app.vpn.ConnectionState
import app.vpn.VpnHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.customview.customView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import vpn.openvpn.ss.monkeyvpn.R
import vpn.openvpn.ss.monkeyvpn.ui.DisconnectedReportActivity
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity

class ConnectToggleAction(activity: MainActivity) : (View) -> Unit {
    val activity = activity
    override fun invoke(it: View) {
        Log.d("MainActivityTAG", "on connect tap event $it")
        var state = activity.connState.value
        when {
            // No state yet, so the tap does nothing.
            state == null -> {
            }
            // Each of these three states counts as not connected, so the tap starts a new
            // connection.
            state == ConnectionState.idle || state == ConnectionState.failed || state == ConnectionState.disconnected -> {
                Log.d("MainActivityTAG", "call click to connect")
                activity.connectVPN(null)
            }
            // Both an in-progress and an established connection are treated as a disconnect
            // request. The block below reads the state again to decide whether to ask first.
            state.isConnecting() || state.isConnected() -> {
                Log.d("MainActivityTAG", "call click disconnect")
                activity.connState.value?.also {
                    when {
                        // An established connection is stopped without asking. The connect
                        // subscription is disposed and set to null, so later code finds none.
                        it.isConnected() -> {
                            VpnHelper.helper.stopVpn()
                            activity.connectSubscription?.dispose()
                            activity.connectSubscription = null
                        }
                        it.isConnecting() -> {
                            // Set once an ad is shown in the dialog. It stays null if none
                            // arrives, and then the release calls below do nothing.
                            var bottomAd: AdResult? = null
                            // Holds the ad subscription made after the dialog opens. Each exit
                            // clears it, so an ad that loads later is never shown in a closed
                            // dialog.
                            val disposables = CompositeDisposable()
                            MaterialDialog(activity).show {
                                customView(R.layout.disconnect_confirm_dailog, scrollable = true)
                                title(R.string.disconnect_title)
                                positiveButton(R.string.stop) {
                                    // Order on stop: end the ad wait, drop the connect
                                    // subscription, stop the VPN, open the disconnect report
                                    // screen, then release the dialog's ad.
                                    disposables.clear()
                                    activity.connectSubscription?.dispose()
                                    activity.connectSubscription = null
                                    VpnHelper.helper.stopVpn()
                                    DisconnectedReportActivity.Launcher.start(
                                        activity,
                                        90
                                    )
                                    bottomAd?.release(null)
                                }
                                negativeButton(R.string.cancel) {
                                    disposables.clear()
                                    bottomAd?.release(null)
                                    // Cancel keeps the connection and has the activity load its
                                    // bottom ad again, after the dialog's ad is released.
                                    activity.loadBottomAd()
                                }
                                // Back or a tap outside cancels as the cancel button does.
                                onCancel {
                                    disposables.clear()
                                    bottomAd?.release(null)
                                    activity.loadBottomAd()
                                }
                            }.also { dlg ->

                                // Show the first loaded ad inside the confirmation dialog.
                                activity.bottomAd.subject
                                    .filter(LoadedAdCheck)
                                    .take(1)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeBy(
                                        onError = IgnoreErrorHandler,
                                        onNext = { ad ->
                                            val nativeAd = dlg.findViewById<ViewGroup>(R.id.native_ad)
                                            bottomAd = ad
                                            ad.show(
                                                nativeAd,
                                                viewBinder = AdViewBuilder.build(
                                                    activity,
                                                    ad.network,
                                                    R.layout.resolver_default_ad_item,
                                                    null
                                                )
                                            )
                                        })
                                    .disposeTo(disposables)
                            }
                        }
                    }
                }
            }
        }
    }
}
