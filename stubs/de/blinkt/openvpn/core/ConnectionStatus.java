// Stand-in for the OpenVPN engine's connection levels (a device, not rebuilt): a few of them.
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_AUTH_FAILED,
    LEVEL_NOTCONNECTED
}
