/*
 * Inflates with a null root, so the layout's root params are dropped and the view stays detached
 * until AdResult.show adds it to a container.
 */
package app.ads

import ad.loader.AdResult
import android.content.Context
import android.view.LayoutInflater
import android.view.View

/**
 * Inflates the ad layout that AdResult.show fills; the network and ad are accepted but not needed.
 */
object AdViewBuilder {

    fun build(context: Context, network: String, layoutRes: Int, ad: AdResult?): View =
        LayoutInflater.from(context).inflate(layoutRes, null)
}
