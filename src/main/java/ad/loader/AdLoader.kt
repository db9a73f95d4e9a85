/*
 * Builds one combined ad stream from "|"-separated descriptors. Each descriptor becomes an ad
 * observable chosen by its source and type. The list is wrapped in a QueuedAdObservable, and its
 * inner observables are merged. Failed results are turned into errors, and the stream is capped at
 * one result per descriptor.
 */
package ad.loader

import android.content.Context
import android.util.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

object AdLoader {

    fun loadAds(context: Context, unitIds: List<String>): Observable<AdResult> {

        // split unitIds

        val parsedUnitIds = ArrayList<AdDesc>()
        
        unitIds.forEach {
            // Each entry needs at least three "|"-separated parts, or get(2) throws. Parts past
            // the third are ignored.
            val list = it.split("|");
            parsedUnitIds.add(AdDesc(list.get(0), list.get(1), list.get(2)))
        }

        
        val adObservables = ArrayList<Observable<AdResult>>();
        
        parsedUnitIds.forEach {

            val unitId = it.unitId
            var observable: Observable<AdResult>;

            // The source and type pair picks the observable. Every branch except the first and the
            // fallback is subscribed on the Android main thread.
            if (it.source == "admob" && it.type == "native") {
                observable = Observable.create(AdMobNativeObservable(unitId, context))
            } else if (it.source == "admob" && it.type == "banner") {
                observable = Observable.create(AdMobBannerObservable(context, unitId))
                        .subscribeOn(AndroidSchedulers.mainThread())

            } else if (it.source == "admob" && it.type == "interstitial") {
                observable = Observable.create(AdMobInterstitialObservable(unitId, context))
                        .subscribeOn(AndroidSchedulers.mainThread())
            } else if (it.source == "fb" && it.type == "native") {
                observable = Observable.create(FacebookNativeObservable(unitId, context))
                        .subscribeOn(AndroidSchedulers.mainThread())
            } else if (it.source == "fb" && it.type == "banner") {
                observable = Observable.create(FacebookBannerObservable(unitId, context))
                        .subscribeOn(AndroidSchedulers.mainThread())
            } else if (it.source == "fb" && it.type == "nativebanner") {
                observable = Observable.create(FacebookNativeBannerSource(unitId, context))
                        .subscribeOn(AndroidSchedulers.mainThread())
            } else if (it.source == "fb" && it.type == "interstitial") {
                observable = Observable.create(FacebookInterstitialObservable(unitId, context))
                        .subscribeOn(AndroidSchedulers.mainThread())
            } else {
                // Any unmatched pair, such as source "fb" with type "video", falls back to an
                // AdMob native observable.
                observable = Observable.create(AdMobNativeObservable(unitId, context))
            }

            adObservables.add(observable)

        }



        // flatMap with Int.MAX_VALUE concurrency subscribes every inner observable without limit.
        // Passing false for delayErrors means the first error ends the whole stream.
        return Observable.create(QueuedAdObservable(adObservables))
                .flatMap({ t: Observable<AdResult> -> t }, false, Int.MAX_VALUE)
                .doOnError({ e: Throwable ->
                    Log.d("AdLoaderTAG", "doOnError $e")
                    e.printStackTrace()
                })
                .map { o ->
                    if (o.state == AdState.failed) {
                        Log.d("AdLoaderTAG", "failed ${o.reason()}")
                        // Throwing here ends the stream with an error, so take never counts this
                        // result.
                        throw Error("ad load failed")
                    }
                    // Results pass on, and take stops after unitIds.size of them, for example 3
                    // for three entries.
                    o
                }
                .take(unitIds.size.toLong())
                .map { o ->
                    if (o.state == AdState.flow_failed) {
                        Log.d("AdLoaderTAG", "flow failed ${o.reason()}")
                        throw Error("no ad availabe")
                    }
                    o
                }
    }

}
