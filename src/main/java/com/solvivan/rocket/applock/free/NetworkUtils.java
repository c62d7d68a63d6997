/*
 * Reports whether the device has an active network, using the context held by AdCaffeManager; any
 * exception on the way yields false.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ihandysoft.ad.adcaffe.network.AdCaffeManager;

/**
 * 网络检测工具类。
 */
public final class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) AdCaffeManager.getInstance(context.getApplicationContext()).getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
            // Only the presence of an active NetworkInfo is tested; its connected state is not
            // consulted.
            isNetworkAvailable = (networkInfo != null);
        } catch (Exception ignored) {
        }
        return isNetworkAvailable;
    }
}
