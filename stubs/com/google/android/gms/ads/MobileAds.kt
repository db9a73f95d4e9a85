// Stand-in for AdMob (com.google.android.gms.ads.MobileAds): an ad service; nothing to set up.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {

    fun initialize(context: Context, applicationCode: String) {}

    fun setAppMuted(muted: Boolean) {}
}
