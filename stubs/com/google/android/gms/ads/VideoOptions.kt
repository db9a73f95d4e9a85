// Stand-in for AdMob (com.google.android.gms.ads.VideoOptions): no video is played.
package com.google.android.gms.ads

class VideoOptions {
    class Builder {
        fun setStartMuted(startMuted: Boolean) = this
        fun build() = VideoOptions()
    }
}
