// Stand-in for Tray (net.grandcentrix.tray.AppPreferences): not served; kept in the context's SharedPreferences.
package net.grandcentrix.tray

import android.content.Context

class AppPreferences(context: Context) {

    private val prefs = context.getSharedPreferences("tray", Context.MODE_PRIVATE)

    operator fun contains(key: String) = prefs.contains(key)

    /**
     * A missing key gives null here; Tray's real getString without a default throws
     * ItemNotFoundException.
     */
    fun getString(key: String): String? = prefs.getString(key, null)

    fun getString(key: String, default: String?): String? = prefs.getString(key, default)

    fun getLong(key: String, default: Long) = prefs.getLong(key, default)

    fun getBoolean(key: String, default: Boolean) = prefs.getBoolean(key, default)

    fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun put(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
}
