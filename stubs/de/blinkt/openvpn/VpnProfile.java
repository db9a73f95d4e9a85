// Stand-in for the OpenVPN engine's profile (a device, not rebuilt): holds the profile's config text.
package de.blinkt.openvpn;

import android.content.Context;

public class VpnProfile {
    private final String config;

    public VpnProfile(String config) {
        this.config = config;
    }

    /** The profile's config text. */
    public String getConfigFile(Context context, boolean forExport) {
        // Returns the text as given; the real profile generates it from its settings.
        return config;
    }
}
