package ad.loader

import android.util.Log

/**
 * Hands out pending items one per subscription, oldest first. The list is shared and shrinks each
 * time.
 */
class QueuedAdObservable<T>(
    val pending: MutableList<f.a.b_2<AdWrapper>>
):f.a.d_2<f.a.b_2<AdWrapper>> {
    override fun a(emitter: f.a.c_2<f.a.b_2<AdWrapper>>) {
        Log.d("AdLoaderTAG", "consuming mutableList size : ${pending.size}")
        if(pending.isEmpty())
        {
            // An empty queue yields a placeholder wrapper marked as flow_failed.
            (emitter as f.a.l.e.a.b_2.a_2<f.a.b_2<AdWrapper>>).a(f.a.b_2.b(AdWrapper(null,"","",AdType.NATIVE,AdState.flow_failed)))
            return
        }
        // Removing the head keeps first-in, first-out order.
        val next = pending.removeAt(0)

        (emitter as f.a.l.e.a.b_2.a_2<f.a.b_2<AdWrapper>>).a(next)

    }
}
