// Stand-in for Audience Network (com.facebook.ads.AudienceNetworkAds): an ad service; nothing to set up.
package com.facebook.ads

import android.content.Context

object AudienceNetworkAds {

    fun initialize(context: Context) {}
}
