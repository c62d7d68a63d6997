package com.solvivan.rocket.applock.free;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

/**
 * Opens app pages in the store. The store app is tried first, then the store's web page.
 */
public final class MarketUtils {
    private MarketUtils() {
    }

    /**
     * This app's own store page.
     */
    public static void openMarketPage() {
        openMarket(HSApplication.xv().getPackageName());
    }

    public static void openMarket(String packageName) {
        if (!open("market://details?id=" + packageName)) {
            open("https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * Opens the promoted app through its URL scheme when it is installed, otherwise its store URL.
     */
    public static void openMarket(String marketUrl, String urlScheme) {
        if (TextUtils.isEmpty(urlScheme) || !open(urlScheme)) {
            open(marketUrl);
        }
    }

    private static boolean open(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Context context = HSApplication.xv();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
