/*
 * Sends text submitted through the rating dialog's form to Firebase Analytics as a "feedback"
 * event, with the text under the key "suggestion".
 */
package app.mainscreen

import android.os.Bundle
import com.codemybrainsout.ratingdialog.RatingDialog
import com.google.firebase.analytics.FirebaseAnalytics
import vpn.openvpn.ss.monkeyvpn.app.OneApplication

object FeedbackAnalyticsListener : RatingDialog.Builder.RatingDialogFormListener {
  override fun onFormSubmitted(message: String) {
  val bundle = Bundle()
  bundle.putString("suggestion", message)
  FirebaseAnalytics.getInstance(OneApplication.instance).logEvent("feedback", bundle)
  }
}
