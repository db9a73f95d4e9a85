// Stand-in for Firebase Analytics: a service; events are written to the log with their parameters.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        Log.i("FirebaseAnalytics", "$name " + (params?.keySet()?.joinToString(", ", "{", "}") { "$it=${params.get(it)}" } ?: "{}"))
    }

    companion object {
        private val instance = FirebaseAnalytics()

        fun getInstance(context: Context) = instance
    }
}
