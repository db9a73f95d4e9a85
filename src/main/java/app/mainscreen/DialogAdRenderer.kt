/*
 * Shows a loaded native ad inside a MaterialDialog's custom view and stores it in a shared
 * reference the caller can read later.
 */
package app.mainscreen

import android.view.ViewGroup
import ad.loader.AdResult
import app.ads.AdViewBuilder
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref
import vpn.openvpn.ss.monkeyvpn.R
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity

class DialogAdRenderer(private val activity: MainActivity, private val dialog: MaterialDialog, private val adHolder: Ref.ObjectRef<AdResult?>) : (AdResult) -> Unit {
  override fun invoke(ad: AdResult) {
  // Facebook ads ("fb") use their own template; every other network uses the shared one.
  val layoutId = if (ad.network == "fb") R.layout.ad_template_fb else R.layout.ad_template
  val adViews = AdViewBuilder.build(activity, ad.network, layoutId, null)
  val dialogLayout = dialog.view.contentLayout.customView ?: throw IllegalStateException("You have not setup this dialog as a customView dialog.")
  ad.show(dialogLayout.findViewById<ViewGroup>(R.id.adContainer),  adViews)
  // This is set only after show returns, so a throw above leaves the holder unchanged.
  adHolder.element = ad
  }
}
