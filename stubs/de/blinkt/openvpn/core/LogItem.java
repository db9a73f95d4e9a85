// Stand-in for the OpenVPN engine's log entry (a device, not rebuilt): a plain class; the stand-in logs nothing.
package de.blinkt.openvpn.core;

public class LogItem {
}
