/*
 * Checks DisconnectedReportActivity's figures, its result and the one-time rating prompt. open
 * launches through the Launcher with request code 90 and returns null when the launcher starts
 * nothing.
 */
package vpn.openvpn.ss.monkeyvpn

import android.app.Activity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import app.remoteconfig.ConfigPrefs
import com.codemybrainsout.ratingdialog.RatingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import vpn.openvpn.ss.monkeyvpn.ui.DisconnectedReportActivity
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity

class ReportScreenTest : AppTest() {
    /**
     * Built without a launch intent; only the rating prompt is checked there.
     */
    private fun report() = Robolectric.buildActivity(DisconnectedReportActivity::class.java).setup().get()

    @Test
    fun theReportShowsRegionDurationAndKbAndReturnsOk() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun open(): DisconnectedReportActivity? {
            DisconnectedReportActivity.Launcher.start(main, 90)
            val started = shadowOf(main).nextStartedActivityForResult ?: return null
            assertEquals(90, started.requestCode)
            // Set after the launch and before creation: 3725 s ago is 1 h 2 min 5 s, shown as 01,
            // 02, 05.
            ConfigPrefs.setLastConnectedTime(System.currentTimeMillis() - 3725_000)
            return Robolectric.buildActivity(DisconnectedReportActivity::class.java, started.intent).setup().get()
        }
        fun DisconnectedReportActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
        ConfigPrefs.setRegion("DE")
        ConfigPrefs.setLatestDownloadAmount(5000)
        ConfigPrefs.setLatestUploadAmount(3000)
        val shown = open()!!
        val ids = listOf(R.id.connected_region, R.id.duration_hr, R.id.duration_min, R.id.duration_sec, R.id.trans_download, R.id.trans_upload)
        // 5000 and 3000 bytes show as 4 and 2, whole kilobytes of 1024 bytes.
        assertEquals(listOf("Germany", "01", "02", "05", "4", "2"), ids.map { shown.text(it) })
        // Back finishes the report with RESULT_OK.
        shown.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(shown).resultCode)
        ConfigPrefs.setRegion("auto")
        // The auto region shows the auto string, not a country.
        assertEquals(app.getString(R.string.auto), open()!!.text(R.id.connected_region))
        ConfigPrefs.setLatestDownloadAmount(0)
        // With no download counted, the launcher starts nothing.
        assertNull(open())
    }

    @Test
    fun theRatingPromptShowsOnceAndSendsLowRatingFeedback() {
        report()
        // The first report shows the prompt and marks it as promoted.
        val dialog = ShadowDialog.getLatestDialog() as RatingDialog
        assertTrue(ConfigPrefs.isRatingPromoted)
        report()
        // The second report must not add another prompt.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is RatingDialog })
        // The rating bar, text field and submit button are the form's first three children.
        val form = dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (form.getChildAt(0) as RatingBar).rating = 2f
        (form.getChildAt(1) as EditText).setText("more servers")
        form.getChildAt(2).performClick()
        // A rating of 2 with text sends the suggestion as a feedback event.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "feedback {suggestion=more servers}" })
    }
}
