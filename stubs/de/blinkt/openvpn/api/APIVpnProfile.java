// Stand-in for the OpenVPN engine's API profile handle (a device, not rebuilt): b is the profile's uuid.
package de.blinkt.openvpn.api;

public class APIVpnProfile {
    public final String b;

    public APIVpnProfile(String uuid) {
        b = uuid;
    }
}
