/*
 * States of a VPN connection as the app tracks it; the two helpers are plain equality checks.
 */
package app.vpn

enum class ConnectionState {
    idle, connecting, connected, disconnected, failed;

    fun isConnecting() = this == connecting

    fun isConnected() = this == connected
}
