package app.mainscreen

import android.os.Bundle
import a.d.a.c_2.a_2.a_3
import com.google.firebase.analytics.FirebaseAnalytics
import vpn.openvpn.ss.monkeyvpn.app.OneApplication

/**
 * Sends feedback text to Firebase Analytics as a "feedback" event with a "suggestion" parameter.
 */
object FeedbackAnalyticsListener : a_3 {
  override fun a(message: String) {
  val bundle = Bundle()
  bundle.putString("suggestion", message)
  FirebaseAnalytics.getInstance(OneApplication.instance()).logEvent("feedback", bundle)
  }
}
