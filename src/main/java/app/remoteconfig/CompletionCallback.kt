/*
 * Runs a plain lambda whenever a Boolean Task completes, ignoring its result.
 */
package app.remoteconfig

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class CompletionCallback<TResult>(val callback: () -> Unit) :
    OnCompleteListener<Boolean> {
    override fun onComplete(it: Task<Boolean>) {
        callback()
    }
}
