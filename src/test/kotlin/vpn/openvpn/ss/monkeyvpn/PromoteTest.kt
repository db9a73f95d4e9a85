/*
 * Checks promoteOrLaunch through MainActivity's menu and directly, plus padNumber and
 * CountryLookup. The shadow package manager is changed mid-test to install packages and add
 * activities, which changes what promoteOrLaunch resolves.
 */
package vpn.openvpn.ss.monkeyvpn

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import app.evtelio.CountryLookup
import app.http.internal.padNumber
import app.http.internal.promoteOrLaunch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity

class PromoteTest : AppTest() {
    private val pm get() = shadowOf(app.packageManager)
    /**
     * Registers an activity with the filter so intent resolution can find it.
     */
    private fun addActivity(pkg: String, filter: IntentFilter) = ComponentName(pkg, "$pkg.Main").also {
        pm.addActivityIfNotPresent(it)
        pm.addIntentFilterForActivity(it, filter)
    }
    /**
     * Installing alone gives the package no launcher activity.
     */
    private fun install(pkg: String) = pm.installPackage(PackageInfo().apply { packageName = pkg })

    @Test
    fun theMenuItemOpensTheStorePageOrLaunchesTheApp() {
        val pkg = "app.usage.tracker.screen.time"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(R.id.action_qr_code)
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The app is not installed, so the store page opens, with utm_source=BraverServer_menu
        // URL-encoded as the referrer.
        assertEquals("market://details?id=$pkg&referrer=utm_source%3DBraverServer_menu", store.dataString)
        install(pkg)
        val launcher = addActivity(pkg, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // Once installed with a launcher activity, the same menu item launches the app.
        shadowOf(main).clickMenuItem(R.id.action_qr_code)
        assertEquals(launcher, shadowOf(main).nextStartedActivity.component)
    }

    @Test
    fun withoutALaunchIntentNothingStartsAndWithoutAStoreTheWebPageOpens() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        install("x.quiet")
        // Installed but without a launcher activity, nothing starts.
        promoteOrLaunch(activity, "x.quiet", "t")
        assertNull(shadowOf(activity).nextStartedActivity)
        // From here startActivity throws when no activity resolves, so the market link fails and
        // the https page is used instead.
        shadowOf(app).checkActivities(true)
        addActivity("x.browser", IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        promoteOrLaunch(activity, "x.absent", null)
        // A null utmSource leaves utm_source empty.
        assertEquals("https://play.google.com/store/apps/details?id=x.absent&referrer=utm_source%3D", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun padNumberPadsOnlyWidthTwoBelowTen() =
        assertEquals(listOf("07", "12", "7"), listOf(7L.padNumber(2), 12L.padNumber(2), 7L.padNumber(3)))

    @Test
    fun countryLookupSharesUkAndGbAndDefaultsUnknownCodes() = with(CountryLookup.lookup) {
        assertEquals(listOf(R.drawable.ic_flag_gb, R.drawable.ic_flag_gb, R.drawable.ic_flag_default), listOf("UK", "GB", "XX").map { flagResourceId(it) })
        assertEquals(countryName("GB"), countryName("UK"))
        assertEquals(listOf("Ukraine", "Norway"), listOf("UA", "NO").map { countryName(it) })
        assertNull(localeFor("XX"))
        assertEquals(app.getString(R.string.optimal_server), countryName(autoCode()))
    }
}
