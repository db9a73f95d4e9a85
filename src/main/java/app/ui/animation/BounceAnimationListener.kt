/*
 * After the animation this listener is attached to ends, starts R.anim.bounce_repeat on the same
 * view. The new animation gets no listener, so nothing follows it.
 */
package app.ui.animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import vpn.openvpn.ss.monkeyvpn.R

class BounceAnimationListener(val view: View) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        val animEnd = AnimationUtils.loadAnimation(view.context, R.anim.bounce_repeat);

        view.startAnimation(animEnd)
    }

    override fun onAnimationStart(animation: Animation?) {

    }


}
