// Stand-in for the AdCaffe ad SDK (the maker's own, not served): device facts for an ad request.
package com.ihandysoft.ad.adcaffe.adview.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class AdUtils {
    private AdUtils() {
    }

    /**
     * 0 unknown or offline, 2 Wi-Fi, 3 cellular, 1 any other network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 2;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 3 : 1;
    }

    public static String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? null : manager.getNetworkOperatorName();
    }

    /**
     * 1: GDPR is taken to apply, since this stand-in keeps no consent.
     */
    public static int isGdpr(Context context) {
        return 1;
    }

    /**
     * First non-loopback address of this device, IPv4 or IPv6 as asked; null when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // No network interfaces.
        }
        return null;
    }

    public static String getDeviceType(Context context) {
        return System.getProperty("http.agent");
    }

    public static Uri generateProviderUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".adcaffe/");
    }
}
