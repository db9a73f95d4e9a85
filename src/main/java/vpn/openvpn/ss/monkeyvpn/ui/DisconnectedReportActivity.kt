/*
 * Shows a summary after a disconnect: region flag and name, time since the last connection,
 * download and upload totals from ConfigPrefs, and one native ad. The ad subscription lives in
 * compositeDisposable and is disposed in onDestroy along with adView. A rating dialog appears on
 * the first resume while ConfigPrefs says it has not been shown. Launcher.start opens the screen
 * for a result only when a download amount was recorded. Back and up navigation both return
 * RESULT_OK.
 */
package vpn.openvpn.ss.monkeyvpn.ui

import ad.loader.AdLoader
import ad.loader.AdResult
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.codemybrainsout.ratingdialog.RatingDialog
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.mikepenz.iconics.view.IconicsImageView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import app.http.internal.disposeTo
import app.http.internal.padNumber
import vpn.openvpn.ss.monkeyvpn.R
import app.ads.AdUnitIds
import app.mainscreen.AdLoadErrorLogger
import app.mainscreen.FeedbackAnalyticsListener
import app.mainscreen.LoadedAdFilter
import app.mainscreen.NativeAdLoadedHandler
import app.remoteconfig.ConfigPrefs
import app.evtelio.CountryLookup
import java.util.Locale

class DisconnectedReportActivity : AppCompatActivity() {

    private val compositeDisposable = CompositeDisposable()
    var adView: AdResult? = null

    override fun onBackPressed() {
        // The result is set before super, because super finishes the activity.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_disconnected)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val region = ConfigPrefs.region

        findViewById<IconicsImageView>(R.id.region_flag2).setImageResource(CountryLookup.lookup.flagResourceId(region))
        // If localeFor throws, the label falls back to "All". If it returns null, the label gets
        // null text.
        try {
            val locale = CountryLookup.lookup.localeFor(region)
            findViewById<TextView>(R.id.connected_region).text = locale?.getDisplayCountry(Locale.getDefault())
        } catch (exception: Exception) {
            findViewById<TextView>(R.id.connected_region).text = "All"
        }

        CountryLookup.lookup.autoCode()
        // For the "auto" region, the flag and name set above are replaced by a globe icon and the
        // auto string.
        if (region == "auto") {
            val flagView: AppCompatImageView = findViewById<IconicsImageView>(R.id.region_flag2)
            val globeDrawable = IconicsDrawable(this)
            globeDrawable.icon(FontAwesome.Icon.faw_globe)
            globeDrawable.color(IconicsColor.colorRes(R.color.colorPrimary))
            globeDrawable.size(IconicsSize.dp(20))
            flagView.setImageDrawable(globeDrawable)

            findViewById<TextView>(R.id.connected_region).setText(R.string.auto)
        }

        // Whole seconds since the last connection. For example, 3725 s gives 1 h, leaving 125 s,
        // which is 2 min and 5 s.
        val duration = (System.currentTimeMillis() - ConfigPrefs.lastConnectedTime) / 1000

        val duration_hr = duration / 3600
        val remaining = duration - duration_hr * 3600
        val duration_min = remaining / 60
        val duration_sec = remaining - duration_min * 60

        findViewById<TextView>(R.id.duration_hr).text = duration_hr.padNumber(2)
        findViewById<TextView>(R.id.duration_min).text = duration_min.padNumber(2)
        findViewById<TextView>(R.id.duration_sec).text = duration_sec.padNumber(2)

        val download = ConfigPrefs.latestDownloadAmount

        // Integer division truncates: 1536 shows as 1, and anything below 1024 shows as 0.
        val k = 1024
        findViewById<TextView>(R.id.trans_download).text = (download / k).toString()
        findViewById<TextView>(R.id.trans_upload).text = (ConfigPrefs.latestUploadAmount / k).toString()

        // Only the first ad that passes LoadedAdFilter is handled, because take(1) completes the
        // stream after it.
        AdLoader.loadAds(this, AdUnitIds.getNativeIds2())
                .filter(LoadedAdFilter)
                .take(1L)
                .subscribeBy(
                        onError = AdLoadErrorLogger,
                        onNext = NativeAdLoadedHandler(this)
                ).disposeTo(compositeDisposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases any ad held in adView, then disposes the subscription so a pending load cannot
        // reach a destroyed activity.
        adView?.release(null)
        compositeDisposable.dispose()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        if (!ConfigPrefs.isRatingPromoted) {
            val ratingBuilder = RatingDialog.Builder(this)
            ratingBuilder.threshold(4.0f)
            ratingBuilder.onRatingBarFormSumbit(FeedbackAnalyticsListener)
            RatingDialog(ratingBuilder.context, ratingBuilder).show()
            // The flag is set right after the dialog is shown, so later resumes skip it.
            ConfigPrefs.setRatingPromoted(true)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    companion object Launcher {
        fun start(context: Activity, requestCode: Int) {
            // The report is not opened when the download amount is zero or negative.
            if (ConfigPrefs.latestDownloadAmount <= 0)
                return
            context.startActivityForResult(Intent(context, DisconnectedReportActivity::class.java), requestCode)
        }
    }
}
