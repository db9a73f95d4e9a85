// Stand-in for Firebase Remote Config: a service; a value is the JVM system property remoteconfig.<key>.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    fun getString(key: String): String = System.getProperty("remoteconfig.$key") ?: ""

    /**
     * Always true; the real one gives false when nothing new is activated.
     */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(true)

    companion object {
        private val instance = FirebaseRemoteConfig()

        fun getInstance() = instance
    }
}
