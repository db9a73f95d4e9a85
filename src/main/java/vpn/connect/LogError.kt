/*
 * Error callback that logs any throwable under the ConnectViewModel tag.
 */
package vpn.connect

object LogError : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        android.util.Log.e("ConnectViewModel", "error ${error}")
    }
}
