package app.servers

class ServerEntry {
    var hostname = ""
    var label = ""
    var port = 0
    var countryCode = ""
    var configUrl = ""

    constructor() {}

    /**
     * Needs at least 15 tokens or indexing throws; only hostname, label, port, country code and
     * config URL are kept.
     */
    constructor(tokens: Array<String>) {
        hostname = tokens[0]
        label = tokens[1]
        // A non-numeric port gets a fixed fallback value.
        try {
            port = tokens[2].toInt()
        } catch (e: Exception) {
            port = 1413935
        }

        val pingAddress = tokens[3]
        val pingAddress2 = tokens[4]
        val rating = tokens[5]
        countryCode = tokens[6]
        val countryLatitude = tokens[7]
        val countryLongitude = tokens[8]
        val countryTimezone = tokens[9]
        val vpnTimeout = tokens[10]
        val vpnThreads = tokens[11]
        val vpnRandomize = tokens[12]
        val ovpnProfile = tokens[13]
        configUrl = tokens[14]
    }


}
