// Stand-in for AdMob (com.google.android.gms.ads.AdRequest): an empty request.
package com.google.android.gms.ads

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}
