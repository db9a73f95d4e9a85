/*
 * Maps each VPN failure kind to a fixed message. Each createError call returns a new Error, which
 * VpnHelper passes to its Observables' onError.
 */
package app.vpn

enum class VpnError() {
    PERMISSION() {
        override fun createError(): Error {
            return Error("Failed to get VPN permission")
        }
    },
    SERVICE_BIND_ERROR {
        override fun createError(): Error {
            return Error("Failed to bind VPN Service")
        }
    },
    CONN_ERROR {
        override fun createError(): Error {
            return Error("Failed to connect")
        }
    },
    STATE_ERROR {
        override fun createError(): Error {
            return Error("State error")
        }
    },
    NO_PROFILE {
        override fun createError(): Error {
            return Error("No profile")
        }
    };

    abstract fun createError(): Error
}
