/*
 * Reports whether the given context sees an active network that is available; a null context, a
 * failed lookup or no active network all give false.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectivityUtils {
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            try {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (networkInfo != null) {
                // This tests isAvailable rather than isConnected, so it can disagree with
                // CommonUtils.isNetworkConnected for the same network.
                return networkInfo.isAvailable();
            }
        }
        return false;
    }
}
