// Stand-in for the AdCaffe ad SDK (the maker's own, not served): answers no ad to every request.
package com.ihandysoft.ad.adcaffe.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleyError;

public final class AdCaffeManager {
    public static String fbToken;
    public static String mSspid;

    private static AdCaffeManager instance;

    private final Context context;

    private AdCaffeManager(Context context) {
        this.context = context;
    }

    public static synchronized AdCaffeManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdCaffeManager(context.getApplicationContext());
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * No consent is stored by this stand-in.
     */
    public boolean isGDPRGranted() {
        return false;
    }

    public String getGaid() {
        return null;
    }

    /**
     * The ad server is not reached: the request fails with no ad, delivered on the main thread.
     */
    public <T> void addToRequestQueue(final Request<T> request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                request.deliverError(new VolleyError("No ad"));
            }
        });
    }
}
