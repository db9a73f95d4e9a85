/*
 * Keeps one process-wide binding to the OpenVPN API service and one to its status service, and
 * wraps the work with them in RxJava Observables. The usual order is requestPermission, then
 * bindVpnService, which also binds the status service, then addProfile and observeConnection,
 * which starts the profile, while observeState streams every status. The companion fields hold the
 * shared state: both services, their connections and whether statusCallback is registered. The
 * binder callbacks and these methods both read and write that state. unbindServices releases both
 * bindings and resets the registration flag so the cycle can run again.
 */
package app.vpn

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.VpnService
import android.os.IBinder
import android.util.Log
import app.remoteconfig.ConfigPrefs
import de.blinkt.openvpn.api.APIVpnProfile
import de.blinkt.openvpn.api.IOpenVPNAPIService
import de.blinkt.openvpn.api.IOpenVPNStatusCallback
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.IServiceStatus
import de.blinkt.openvpn.core.IStatusCallbacks
import de.blinkt.openvpn.core.LogItem
import de.blinkt.openvpn.core.OpenVPNStatusService
import io.reactivex.Observable

class VpnHelper {
    /**
     * Every field here is shared by all callers, so one bound service at a time serves the whole
     * process.
     */
    companion object helper {
        private var vpnService: IOpenVPNAPIService? = null
        private var statusService: IServiceStatus? = null
        private var connection: ServiceConnection? = null
        private var statusConnection: ServiceConnection? = null
        /**
         * Becomes true once statusCallback has been registered with statusService. Only
         * unbindServices sets it back to false.
         */
        private var statusRegistered = false
        /**
         * Only updateByteCount does any work. Each call overwrites the stored totals: bytesIn is
         * saved as the download amount and bytesOut as the upload amount.
         */
        private val statusCallback = object : IStatusCallbacks.Stub() {
            override fun updateByteCount(bytesIn: Long, bytesOut: Long) {
                ConfigPrefs.setLatestDownloadAmount(bytesIn)
                ConfigPrefs.setLatestUploadAmount(bytesOut)
            }

            override fun connectedVPN(uuid: String?) {

            }

            override fun updateStateString(state: String?, message: String?, resId: Int, level: ConnectionStatus?) {

            }

            override fun newLogItem(logItem: LogItem?) {

            }
        }

        fun getServiceConnection(): ServiceConnection? {
            return connection
        }

        fun getStatusCallback(): IStatusCallbacks.Stub {
            return statusCallback
        }

        fun isStatusRegistered(): Boolean {
            return statusRegistered
        }


        fun getVpnService(): IOpenVPNAPIService? {
            return vpnService
        }

        fun getStatusService(): IServiceStatus? {
            return statusService
        }


        /**
         * Emits a VpnStatus for every status the API service reports and never completes by
         * itself. If no service is bound when the stream is subscribed, it fails with STATE_ERROR.
         */
        fun observeState(): Observable<VpnStatus> {
            return Observable.create<VpnStatus> { emitter ->
                val callback = object : IOpenVPNStatusCallback.Stub() {
                    override fun newStatus(
                        uuid: String?,
                        state: String?,
                        message: String?,
                        level: String?
                    ) {
                        // Null fields become empty strings, so VpnStatus always gets non-null
                        // arguments.
                        emitter.onNext(
                            VpnStatus(
                                uuid ?: "",
                                state ?: "",
                                message ?: "",
                                level ?: ""
                            )
                        )
                        // The shared status callback goes to the status service once, on the first
                        // CONNECTED that finds it bound. unbindServices clears the flag so a later
                        // connection registers it again.
                        if (state == "CONNECTED" && !isStatusRegistered() && getStatusService() != null) {
                            getStatusService()?.registerStatusCallback(getStatusCallback())
                            setStatusRegistered(true)
                        }
                    }
                }
                // Disposing the subscription takes the callback off the service it was added to.
                getVpnService()?.let { service -> emitter.setCancellable { service.unregisterStatusCallback(callback) } }
                // registerStatusCallback returns Unit, which is never null, so the Elvis branch
                // runs only when no API service is bound.
                getVpnService()?.registerStatusCallback(callback)
                    ?: emitter.onError(VpnError.STATE_ERROR.createError())
            }
        }

        /**
         * Emits each connection state after this subscription starts. It completes on CONNECTED
         * and fails with CONN_ERROR on NOPROCESS or AUTH_FAILED. For example, the states
         * NOPROCESS, CONNECTING, WAIT, CONNECTED emit CONNECTING, WAIT and CONNECTED, then
         * complete.
         */
        fun observeConnection(profileUUID: String): Observable<String> {
            return Observable.create<String> { emitter ->
                val callback = object : IOpenVPNStatusCallback.Stub() {
                    // The callback is created inside the create lambda, so each subscription
                    // tracks its own flag.
                    private var noProcessSeen: Boolean = false
                    override fun newStatus(
                        uuid: String?,
                        state: String?,
                        message: String?,
                        level: String?
                    ) {
                        Log.i(
                            "VPNHelper",
                            "new status " + uuid + ", " + state + ", " + message + ", " + level
                        )
                        // Only the first NOPROCESS is dropped. A second one reaches the branch
                        // below and ends the stream with CONN_ERROR.
                        if (!noProcessSeen && state == "NOPROCESS") {
                            // Ignore this first NOPROCESS
                            noProcessSeen = true
                            return
                        }
                        emitter.onNext(state ?: "")
                        if (state == "CONNECTED") {
                            getVpnService()?.unregisterStatusCallback(this)
                            // The callback can fire after the subscriber has disposed, so a
                            // terminal event is sent only while the stream is still live.
                            if (!emitter.isDisposed) {
                                emitter.onComplete()
                            }
                        } else if (state == "NOPROCESS" || state == "AUTH_FAILED") {
                            getVpnService()?.unregisterStatusCallback(this)
                            if (!emitter.isDisposed) {
                                emitter.onError(VpnError.CONN_ERROR.createError())
                            }
                        }
                    }
                }
                // Setting the cancellable before registering means disposing the stream always
                // removes this callback.
                getVpnService()?.let { service -> emitter.setCancellable { service.unregisterStatusCallback(callback) } }
                // The callback is registered before startProfile, so the status reports that
                // follow are caught. When no service is bound, the stream fails, and the
                // startProfile call below does nothing.
                getVpnService()?.registerStatusCallback(callback)
                    ?: emitter.onError(VpnError.CONN_ERROR.createError())
                getVpnService()?.startProfile(profileUUID)
            }
        }

        /**
         * Emits the bound API service. It emits again each time the system reconnects the binding
         * and never completes.
         */
        fun bindVpnService(context: Context): Observable<IOpenVPNAPIService> {
            Log.d("VPNHelper", "bindVpnService")
            return Observable.create<IOpenVPNAPIService> { emitter ->
                val icsOpenVPNServiceintent = Intent(IOpenVPNAPIService::class.java.name)
                icsOpenVPNServiceintent.setPackage(context.packageName)

                val service = getVpnService()
                if (service != null) {
                    emitter.onNext(service)
                    // Returning here also skips the bindStatusService call at the end of the
                    // lambda.
                    return@create
                } else {
                    // Any connection stored before is replaced without being unbound.
                    setServiceConnection(object : ServiceConnection {
                        override fun onServiceDisconnected(className: ComponentName?) {
                            // This is called when the connection with the service has been
                            // unexpectedly disconnected -- that is, its process crashed.
                            if (!emitter.isDisposed) {
                                emitter.onError(VpnError.SERVICE_BIND_ERROR.createError())
                            }
                            // Clearing the cached service makes the next bindVpnService call start
                            // a new bind.
                            setVpnService(null)
                        }

                        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
                            // This is called when the connection with the service has been
                            // established, giving us the service object we can use to
                            // interact with the service.  We are communicating with our
                            // service through an IDL interface, so get a client-side
                            // representation of that from the raw service object.
                            setVpnService(IOpenVPNAPIService.Stub.asInterface(service))
                            // If Stub.asInterface yields null, subscribers get SERVICE_BIND_ERROR instead of
                            // a null service.
                            getVpnService()?.let {
                                emitter.onNext(it)
                            } ?: emitter.onError(VpnError.SERVICE_BIND_ERROR.createError())

                        }
                    })
                    // The connection was stored just above, so the error branch is reached only if
                    // it was cleared in between. bindService returns a Boolean, never null.
                    getServiceConnection()?.let {
                        context.bindService(
                            icsOpenVPNServiceintent,
                            it,
                            Context.BIND_AUTO_CREATE
                        )
                    } ?: emitter.onError(VpnError.SERVICE_BIND_ERROR.createError())
                }

                // Runs only on the path that starts a new API bind.
                bindStatusService(context)
            }
        }

        // Binds the status service unless it is already bound
        fun bindStatusService(context: Context) {
            Log.d("VPNHelper", "bindVpnStatusService")
            if (getStatusService() != null) {
                return
            }

            val connection = Intent(context, OpenVPNStatusService::class.java)

            setStatusConnection(object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    // Turns the raw binder into an IServiceStatus proxy that the rest of this
                    // object calls.
                    val status = IServiceStatus.Stub.asInterface(service)
                    setStatusService(status)

                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    // statusRegistered is not reset here. It stays true until unbindServices runs.
                    setStatusService(null)
                }
            })
            statusConnection?.let { context.bindService(connection, it, Context.BIND_AUTO_CREATE) }

        }

        /**
         * Each binding is released in its own try block, so a failure in the first does not stop
         * the second. Exceptions are swallowed. If one is thrown, the steps after it in that block
         * are skipped and those fields stay set.
         */
        fun unbindServices(context: Context) {
            Log.d("VPNHelper", "unbind ")
            getServiceConnection()?.let {
                try {
                    Log.d("VPNHelper", "unbind connection")
                    context.unbindService(it)
                    setServiceConnection(null)
                    setVpnService(null)
                } catch (e: Exception) {
                }
            }
            statusConnection?.let {
                try {
                    Log.d("VPNHelper", "unbind ServiceConnectino")
                    // The shared callback is unregistered while the status binder is still usable.
                    // The flag is reset so that a later CONNECTED in observeState registers the
                    // callback again.
                    getStatusService()?.unregisterStatusCallback(getStatusCallback())
                    setStatusRegistered(false)
                    context.unbindService(it)
                    setStatusConnection(null)
                    setStatusService(null)
                } catch (e: Exception) {

                }

            }
        }


        /**
         * VpnService.prepare returns null when the app already holds VPN consent. In that case
         * true is emitted at once. Otherwise the consent intent and a result callback go to
         * getPermission for the caller to run. A false result fails with PERMISSION and a true
         * result emits true. The stream never completes.
         */
        fun requestPermission(
            context: Context,
            getPermission: ((Boolean) -> Int, Intent) -> Int
        ): Observable<Boolean> {
            return Observable.create<Boolean> { emitter ->
                val intent = VpnService.prepare(context)
                if (intent == null) {
                    emitter.onNext(true)
                } else {

                    getPermission(
                        { result ->
                            if (!result) {
                                if (!emitter.isDisposed) {
                                    emitter.onError(VpnError.PERMISSION.createError())
                                }
                            } else {
                                emitter.onNext(true)
                            }
                            // The Int result of this lambda satisfies the callback's type. The Int
                            // that getPermission itself returns is discarded.
                            0
                        }, intent
                    )

                }
            }
        }

        /**
         * Returns null when no API service is bound. Otherwise the name and the profile text are
         * passed to the bound service.
         */
        fun addProfile(name: String, profile: String): APIVpnProfile? {
            return getVpnService()?.addNewVPNProfile(name, false, profile)
        }

        /**
         * Does nothing when no API service is bound.
         */
        fun stopVpn() {
            getVpnService()?.let {
                try {
                    // Any Throwable from disconnect is swallowed, so stopVpn never throws.
                    it.disconnect()
                } catch (e: Throwable) {
                    // ignore
                }
            }
        }


        /**
         * This and the setters below only assign fields and do no binding work. The bind and
         * unbind methods above keep the fields in step with the real connections.
         */
        fun setServiceConnection(connection: ServiceConnection?) {
            this.connection = connection
        }

        fun setStatusConnection(connection: ServiceConnection?) {
            statusConnection = connection
        }

        fun setStatusRegistered(registered: Boolean) {
            this.statusRegistered = registered
        }


        fun setVpnService(vpnService: IOpenVPNAPIService?) {
            this.vpnService = vpnService
        }


        fun setStatusService(statusService: IServiceStatus?) {
            this.statusService = statusService
        }
    }


}
