/*
 * Once VPN preparation reports back, starts loading interstitial ads and hands the first loaded
 * one to AdDisplayHandler on the main thread. The prepared flag is not checked, so ads load
 * whatever its value.
 */
package app.mainscreen

import android.util.Log
import ad.loader.AdLoader
import app.ads.AdUnitIds
import app.http.internal.disposeTo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.subscribeBy
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity

class AdPreparationConsumer(private val owner: MainActivity.ConnectOwner) : Consumer<Boolean> {
  override fun accept(prepared: Boolean) {
  Log.d("MainActivityTAG", "connectVPN going to prepare ads")
  with(owner.activity) {
    // Disposes the earlier hybrid ad subscription before the new load begins.
    hybridAdDisposable?.dispose()
    // take(1) ends the stream after the first loaded ad, and the subscription is added to
    // compositeDisposable.
    AdLoader.loadAds(this, AdUnitIds.getInterstitialIds1()).filter(LoadedAdPredicate).take(1)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy(onError = AdShowErrorLogger, onNext = AdDisplayHandler(this))
      .disposeTo(compositeDisposable)
  }
  }
}
