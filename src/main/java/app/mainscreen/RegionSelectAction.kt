/*
 * Handles a region picked in the list. The "more" entry opens a promotion and logs an analytics
 * event. Any other region closes the picker with an OK result, and the region string is not placed
 * in that result.
 */
package app.mainscreen

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import app.http.internal.promoteOrLaunch
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import vpn.openvpn.ss.monkeyvpn.app.OneApplication
import vpn.openvpn.ss.monkeyvpn.ui.RegionPickActivity

class RegionSelectAction(private val regionActivity: RegionPickActivity) :
    (String) -> Unit {
    override fun invoke(region: String) {
        // An exception from either branch is printed and then swallowed.
        try {
            if (region == "more") {
                // Remote config supplies the promotion target. An empty value falls back to a
                // fixed package name.
                val promoteUrl = FirebaseRemoteConfig.getInstance()
                    .getString("rawMorePromote")
                promoteOrLaunch(
                    regionActivity,
                    if (TextUtils.isEmpty(promoteUrl)) "com.example.promoapp" else promoteUrl,
                    "monkey_region"
                )
                FirebaseAnalytics.getInstance(OneApplication.instance)
                    .logEvent("region_more_servers", Bundle())
            } else {
                // The result is set before going back, so that it is delivered when the screen
                // closes.
                regionActivity.setResult(Activity.RESULT_OK)
                regionActivity.onBackPressed()
            }

        } catch (err: Exception) {
            err.printStackTrace()
        }
    }
}
