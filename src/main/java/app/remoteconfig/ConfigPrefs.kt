/*
 * Keeps connection statistics, region, rating state and remote-config bookkeeping in a Tray
 * AppPreferences store. Getters read with defaults and setters each write one key. badConfigs is
 * stored as a JSON object string mapping keys to string arrays. setBadConfigs writes that format
 * and the badConfigs getter parses it back.
 */
package app.remoteconfig

import app.evtelio.CountryLookup
import app.http.internal.formatDate
import net.grandcentrix.tray.AppPreferences
import org.json.JSONObject
import vpn.openvpn.ss.monkeyvpn.app.OneApplication
import java.util.Date

object ConfigPrefs {

    /**
     * The store is built on first access to this object, so OneApplication.instance must be usable
     * by then. Because this is a var, assigning a new store redirects every getter and setter to
     * it.
     */
    var prefs = AppPreferences(OneApplication.instance)

    /**
     * With nothing stored, returns one entry keyed by formatDate of the current date, mapped to an
     * empty list.
     */
    val badConfigs: Map<String, List<String>>
        get() = if (("badConfigs" !in prefs))
            mapOf(formatDate(Date()) to emptyList<String>())
        else
            LinkedHashMap<String, List<String>>().apply {
                // For example, a stored {"a":["x","y"]} yields a map with key a mapped to [x, y].
                // The LinkedHashMap keeps the keys in the order the JSON yields them.
                val jsonString = JSONObject(prefs.getString("badConfigs"))
                jsonString.keys().forEach {
                    put(it, ArrayList<String>().apply {
                        jsonString.optJSONArray(it).let {
                            for (index in 0 until it.length()) {
                                // optString turns non-string array elements into their string
                                // form.
                                add(it.optString(index))
                            }
                        }
                    })
                }
            }

    /**
     * With nothing stored, this returns the current time, so the value changes on each read until
     * one is set.
     */
    val lastConnectedTime: Long
        get() = prefs.getLong("lastConnectedTime", System.currentTimeMillis())

    val latestDownloadAmount: Long
        get() = prefs.getLong("latestDownloadAmount", 0L)

    val latestUploadAmount: Long
        get() = prefs.getLong("latestUploadAmount", 0L)

    val region: String
        get() {
            CountryLookup.lookup.autoCode()
            return getPref("region", "auto")
        }

    val isRatingPromoted: Boolean
        get() = prefs.getBoolean("isRatingPromoted", false)

    fun setLatestDownloadAmount(latestDownloadAmount: Long) {
        prefs.put("latestDownloadAmount", latestDownloadAmount)
    }

    fun setLatestUploadAmount(latestUploadAmount: Long) {
        prefs.put("latestUploadAmount", latestUploadAmount)
    }

    fun setLastModified(newValue: String) {
        prefs.put("lastModified", newValue)
    }

    fun setRegion(newValue: String) {
        prefs.put("region", newValue)
    }

    fun setETag(newValue: String) {
        prefs.put("eTag", newValue)
    }

    fun setBadConfigs(newValue: Map<String, List<String>>) {
        // JSONObject turns each list into a JSON array, which is the shape the badConfigs getter
        // reads back.
        prefs.put("badConfigs", JSONObject(newValue).toString())
    }

    fun setLastConnectedTime(lastConnectedTime: Long) {
        prefs.put("lastConnectedTime", lastConnectedTime)
    }

    fun setRatingPromoted(isPromoted: Boolean) {
        prefs.put("isRatingPromoted", isPromoted)
    }

    /**
     * If the store returns null, the given default is used instead.
     */
    fun getPref(key: String, default: String) = prefs.getString(key, default) ?: default
}
