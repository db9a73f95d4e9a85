/*
 * Carries the state string of one status update to observeState subscribers.
 */
package app.vpn

class VpnStatus(uuid: String, state: String, message: String, level: String) {

    var state = ""

    init {
        this.state = state
    }
}
