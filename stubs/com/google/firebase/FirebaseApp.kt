// Stand-in for Firebase App (com.google.firebase.FirebaseApp): a service; nothing to set up here.
package com.google.firebase

import android.content.Context

object FirebaseApp {
    fun initializeApp(context: Context) {}
}
