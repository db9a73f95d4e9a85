package app.servers

class ServerEntry {
    var hostname = ""
    var ip = ""
    var score = 0
    var countryCode = ""
    var configData = ""

    constructor() {}

    /**
     * Needs at least 15 tokens or indexing throws; only hostname, IP, score, country code and
     * the Base64 OpenVPN config are kept.
     */
    constructor(tokens: Array<String>) {
        hostname = tokens[0]
        ip = tokens[1]
        // A non-numeric score gets a fixed fallback value.
        try {
            score = tokens[2].toInt()
        } catch (e: Exception) {
            score = 1413935
        }

        countryCode = tokens[6]
        configData = tokens[14]
    }


}
