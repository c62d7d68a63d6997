/*
 * Small helpers that convert dp to pixels with the display density, report whether the active
 * network is connected, and test whether a package is installed.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

public final class CommonUtils {
    public static int dpToPx(final int dp) {
        // The product is rounded to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5,
        // which rounds to 28 px.
        return Math.round(dp * (HSApplication.xv().getResources().getDisplayMetrics().density));
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) HSApplication.xv().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        try {
            // A SecurityException leaves info null, which is reported as not connected.
            info = cm.getActiveNetworkInfo();
        } catch (SecurityException ex) {
        }

        // True only when an active network exists and it reports itself connected.
        return !(info == null || !info.isConnected());
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null context or empty name counts as not installed, without querying.
        if ((context == null) || (TextUtils.isEmpty(packageName))) {
            return false;
        }

        boolean result = false;
        // Any exception, including an unknown package name, leaves result false.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (info != null) {
                result = true;
            }
        } catch (Exception e) {
            // ApplicationInfo not found
        }

        return result;
    }
}
