/*
 * Each function passes its arguments straight through to f_2 and returns its result.
 */
package app.http.internal

import android.content.Context
import android.view.View
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import j.m0.f_2
import java.util.Date

// Kotlin forms of j.m0.f_2's static helpers.

fun Disposable.disposeTo(compositeDisposable: CompositeDisposable) = f_2.disposeTo(this, compositeDisposable)

/**
 * Per PromoteTest, 7 at width 2 gives "07", 12 gives "12", and 7 at width 3 gives "7".
 */
fun Long.padNumber(width: Int): String = f_2.a(this, width)

/**
 * ConnectTest uses today's value as the key of ConfigPrefs.badConfigs.
 */
fun formatDate(date: Date): String = f_2.getConfigString(date)

fun flyAndBounce(view: View) = f_2.flyAndBounce(view)

fun shake(view: View) = f_2.shake(view)

fun promoteOrLaunch(context: Context, packageName: String, utmSource: String?) =
    f_2.promoteOrLaunch(context, packageName, utmSource)
