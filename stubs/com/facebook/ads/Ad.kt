// Stand-in for Audience Network (com.facebook.ads.Ad, AdError, the load config): what every ad has.
package com.facebook.ads

interface Ad {

    fun destroy()

    /** What buildLoadAdConfig() gives: withAdListener(listener).build() carries it to loadAd. */
    class LoadAdConfig<L : AdListener> {
        var listener: L? = null
            private set

        fun withAdListener(listener: L) = apply { this.listener = listener }

        fun build() = this
    }
}

/**
 * Unlike Audience Network's AdError, this one has no error code or message.
 */
class AdError
