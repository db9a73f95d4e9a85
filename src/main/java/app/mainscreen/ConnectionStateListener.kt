/*
 * Updates the main screen's connect button text, hint, colour and animation to match each
 * connection state.
 */
package app.mainscreen

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.vpn.ConnectionState
import vpn.openvpn.ss.monkeyvpn.R
import vpn.openvpn.ss.monkeyvpn.ui.MainActivity
import vpn.openvpn.ss.monkeyvpn.widgets.GradientTextView

/**
 * Both views are looked up with findViewById on every access, not cached.
 */
private val MainActivity.sample_textview: GradientTextView get() = findViewById(R.id.sample_textview)
private val MainActivity.button_hint: TextView get() = findViewById(R.id.button_hint)

class ConnectionStateListener(private val activity: MainActivity) : (ConnectionState?) -> Unit {
  override fun invoke(state: ConnectionState?) {
  // A null state falls to the empty else branch and leaves the screen unchanged.
  when (state) {
    ConnectionState.connected -> {
      activity.sample_textview.text = "CONNECTED"
      activity.button_hint.text = "TAP TO DISCONNECT"
      activity.sample_textview.setTextColor(ContextCompat.getColor(activity, R.color.colorText))
      activity.sample_textview.stopAnimation()
      // Only this branch sets vpnConnected; the other states leave it as it was.
      activity.vpnConnected = true
    }
    // All three states show the same idle button and stop the animation.
    ConnectionState.disconnected, ConnectionState.failed, ConnectionState.idle -> {
      activity.sample_textview.text = "CONNECT"
      activity.button_hint.text = "TAP TO CONNECT"
      activity.sample_textview.setTextColor(ContextCompat.getColor(activity, R.color.connect_txt_color))
      activity.sample_textview.stopAnimation()
    }
    ConnectionState.connecting -> {
      activity.sample_textview.text = "CONNECTING"
      activity.button_hint.text = "CONNECTING"
      // The text colour is not changed while connecting, so it keeps the previous state's colour.
      activity.sample_textview.startAnimation()
    }
    else -> { }
  }
  }
}
