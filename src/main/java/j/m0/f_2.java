/*
 * Static helpers that zero-pad numbers, start shake and fly-in animations on views, format dates,
 * add a Disposable to a CompositeDisposable, open an installed app or its store page, classify
 * HTTP methods and join a URL's encoded path and query.
 */
package j.m0;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.ui.animation.BounceAnimationListener;
import vpn.openvpn.ss.monkeyvpn.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import okhttp3.HttpUrl;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class f_2 {
    public static final String a(long value, int width) {
        // Only width 2 pads: 7 gives "07", 12 gives "12", and any other width returns the plain
        // number.
        if (width == 2 && value < 10) {
            return "0" + value;
        }
        return String.valueOf(value);
    }

    public static final void shake(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.shake));
    }

    public static final String getConfigString(Date date) {
        // A new formatter each call avoids sharing a SimpleDateFormat across threads; the default
        // time zone decides the day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String format = simpleDateFormat.format(date);
        return format;
    }

    public static final void disposeTo(Disposable disposable, CompositeDisposable compositeDisposable) {
        compositeDisposable.add(disposable);
    }

    public static final void flyAndBounce(View view) {
        Animation loadAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fly_in);
        // The listener is set before starting so it receives this animation's callbacks.
        loadAnimation.setAnimationListener(new BounceAnimationListener(view));
        view.startAnimation(loadAnimation);
    }

    // Launches the app if it is installed, otherwise opens its store page.
    public static final void promoteOrLaunch(Context context, String packageName, String utmSource) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed = false;
        try {
            // Throws NameNotFoundException when the package is absent, leaving installed false.
            packageManager.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (installed) {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // A null launch intent, as for an app with no launcher activity, ends the call without
            // opening anything.
            if (launchIntentForPackage != null) {
                try {
                    context.startActivity(launchIntentForPackage);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            return;
        }
        // Without this, a null source would put the text "null" after the encoded utm_source= in
        // the referrer.
        if (utmSource == null) {
            utmSource = "";
        }
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3D" + utmSource)));
        } catch (ActivityNotFoundException ignored) {
            // Runs only when no activity handles the market scheme; a failure here is not caught.
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3D" + utmSource)));
        }
    }

    public static boolean a(String method) {
        // Case-sensitive, so "get" counts as a method other than GET and returns true.
        return (method.equals("GET") || method.equals("HEAD")) ? false : true;
    }

    public static String a(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
        // Path "/a" with query "x=1" gives "/a?x=1"; with no query only the path is returned.
        return query != null ? path + '?' + query : path;
    }
}
