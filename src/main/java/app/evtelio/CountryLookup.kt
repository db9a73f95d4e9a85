/*
 * Maps two-letter country codes to flag drawables, Locale objects and display names for showing
 * servers. countryName builds on localeFor, and both tables use the same codes, with "UK" and "GB"
 * treated as one country.
 */
package app.evtelio

import java.util.Locale
import vpn.openvpn.ss.monkeyvpn.R
import vpn.openvpn.ss.monkeyvpn.app.OneApplication

class CountryLookup {

  companion object lookup {

    /**
     * Sentinel code for automatic server choice; countryName checks for it before any locale
     * lookup.
     */
    fun autoCode() = "auto"

    fun flagResourceId(countryCode: String): Int {
      // The map is rebuilt on every call, and the lookup is case-sensitive, so "de" gets the
      // default flag.
      val flags = mapOf(
          "CA" to R.drawable.ic_flag_ca,
          "DE" to R.drawable.ic_flag_de,
          "US" to R.drawable.ic_flag_us,
          "JP" to R.drawable.ic_flag_jp,
          "FR" to R.drawable.ic_flag_fr,
          "IN" to R.drawable.ic_flag_in,
          "SG" to R.drawable.ic_flag_sg,
          "BR" to R.drawable.ic_flag_br,
          "HK" to R.drawable.ic_flag_hk,
          "SA" to R.drawable.ic_flag_sa,
          "KR" to R.drawable.ic_flag_kr,
          "UA" to R.drawable.ic_flag_ua,
          "TW" to R.drawable.ic_flag_tw,
          "TH" to R.drawable.ic_flag_th,
          "AU" to R.drawable.ic_flag_au,
          "UK" to R.drawable.ic_flag_gb,
          "GB" to R.drawable.ic_flag_gb
      )
      // Any code not in the map, "auto" included, falls back to the default flag.
      return flags[countryCode] ?: R.drawable.ic_flag_default
    }

    fun localeFor(countryCode: String): Locale? {
      return when (countryCode) {
        "CA" -> Locale.CANADA
        "DE" -> Locale.GERMANY
        "US" -> Locale.US
        "JP" -> Locale.JAPAN
        "FR" -> Locale.FRANCE
        "IN" -> Locale("en", "IN")
        "SG" -> Locale("en", "SG")
        "BR" -> Locale("pt", "BR")
        "HK" -> Locale("zh", "HK")
        "SA" -> Locale("ar", "SA")
        "KR" -> Locale("ko", "KR")
        "UA" -> Locale("uk", "UA")
        "TW" -> Locale.TAIWAN
        "AU" -> Locale("en", "AU")
        "UK" -> Locale.UK
        "GB" -> Locale.UK
        "TH" -> Locale("th", "TH")
        else -> null
      }
    }

    /**
     * A code that localeFor does not know is named by its region alone.
     * The name is in the device language, e.g. "DE" gives "Germany" under English.
     */
    fun countryName(code: String): String {
      if (code == autoCode()) {
        return OneApplication.instance.resources.getString(R.string.optimal_server)
      }
      // For example, "BR" is found by localeFor as Locale("pt", "BR"), while an unknown "XX"
      // becomes Locale("", "XX").
      return (localeFor(code) ?: Locale("", code)).getDisplayCountry(Locale.getDefault())
    }
  }
}
