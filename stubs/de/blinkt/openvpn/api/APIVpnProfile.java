// Stand-in for the OpenVPN engine's API profile handle (a device, not rebuilt): mUUID is the profile's uuid.
package de.blinkt.openvpn.api;

public class APIVpnProfile {
    public final String mUUID;

    public APIVpnProfile(String uuid) {
        mUUID = uuid;
    }
}
