/*
 * A text view that sweeps a color gradient across its text. startAnimation builds five shaders,
 * each from the same palette rotated by one step. It then swaps the paint's shader every 90 ms on
 * the main thread. stopAnimation ends the timer and clears the shader. shaderDisposable is the
 * only state the two share.
 */
package vpn.openvpn.ss.monkeyvpn.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private var shaderDisposable: Disposable? = null

    fun startAnimation() {
        val paint = paint
        // The gradient spans the width of "CONNECT", not the current text; because of CLAMP, any
        // glyphs past that width keep the last color.
        val textFullWidth = paint.measureText("CONNECT")
        val colors = intArrayOf(
            Color.parseColor("#ed5e4c"),
            Color.parseColor("#dc4d5d"),
            Color.parseColor("#c93a73"),
            Color.parseColor("#b3258e"),
            Color.parseColor("#7c055d")
        )

        // One color sequence per frame, each shifted by one step
        val colorPool =
            List(colors.size) { index ->
                intArrayOf(
                    colors[(index + colors.size) % 5],
                    colors[(index + 1 + colors.size) % 5],
                    colors[(index + 1 + colors.size) % 5],
                    colors[(index + 2 + colors.size) % 5],
                    colors[(index + 2 + colors.size) % 5],
                    colors[(index + 2 + colors.size) % 5],
                    colors[(index + 2 + colors.size) % 5],
                    colors[(index + 3 + colors.size) % 5],
                    colors[(index + 3 + colors.size) % 5],
                    colors[(index + 3 + colors.size) % 5],
                    colors[(index + 4 + colors.size) % 5]
                )
            }
        // With null positions the 11 stops are spaced evenly. For index 0 they run c0, c1 twice,
        // c2 four times, c3 three times, c4; for index 1 every color shifts one step, so the
        // sequence ends in c0.
        val shaderPool = colorPool.map {
            LinearGradient(
                0f,
                0f,
                textFullWidth,
                textSize,
                it,
                null,
                Shader.TileMode.CLAMP
            )
        }

        // Disposing first keeps repeated calls from running two timers on the same paint.
        shaderDisposable?.dispose()
        // interval emits 0, 1, 2 and so on; tick 7 picks shader 7 % 5 = 2. Ticks are moved to the
        // main thread because they change the paint and invalidate the view.
        shaderDisposable = Observable
            .interval(90L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(ErrorIgnorer) {
                paint.setShader(shaderPool[it.toInt() % 5])
                invalidate()
            }
    }

    fun stopAnimation() {
        shaderDisposable?.dispose()
        shaderDisposable = null
        // With no shader, the text is drawn in its normal color again.
        paint.setShader(null)
        invalidate()
    }

    fun setAnimating(anim: Boolean) {

    }

    /**
     * Drops any error from the timer subscription.
     */
    object ErrorIgnorer : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
        }
    }

}
