package app.mainscreen

import android.util.Log
import app.servers.ServerEntry

object ProfileLogger : (ServerEntry) -> Unit {
    override fun invoke(profile: ServerEntry) {
        // Debug log of the newly received server entry with its country code and IP.
        Log.d("MainActivityTAG", "get new profile $profile ${profile.countryCode} ${profile.ip}")
    }

}
