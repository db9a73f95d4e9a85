/*
 * Hands out queued ad requests one per subscription. Each subscribe removes the head of the shared
 * pending list and emits it as an inner Observable, so successive subscriptions get successive
 * requests.
 */
package ad.loader

import android.util.Log
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class QueuedAdObservable(
    val pending: MutableList<Observable<AdResult>>
):ObservableOnSubscribe<Observable<AdResult>> {
    override fun subscribe(emitter: ObservableEmitter<Observable<AdResult>>) {
        Log.d("AdLoaderTAG", "consuming mutableList size : ${pending.size}")
        if(pending.isEmpty())
        {
            // An empty queue yields a placeholder wrapper marked as flow_failed.
            emitter.onNext(Observable.just(AdResult(null,"","",AdType.NATIVE,AdState.flow_failed)))
            return
        }
        // Removing from the caller's list means each queued request is handed out only once.
        val next = pending.removeAt(0)

        emitter.onNext(next)

    }
}
