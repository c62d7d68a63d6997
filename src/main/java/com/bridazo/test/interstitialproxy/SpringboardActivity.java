/*
 * Acts as a short-lived trampoline that shows an interstitial ad owned by another component. It
 * reads a Binder from the launching intent's bundle and wraps it as a RemoteInterstitialAd proxy.
 * It then asks that proxy to show and finishes at once.
 */
package com.bridazo.test.interstitialproxy;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import android.support.v4.app.BundleCompat;
import com.solvivan.rocket.applock.free.RemoteInterstitialAd;
import com.solvivan.rocket.applock.free.R;
import com.bridazo.test.HSAppCompatActivity;

public class SpringboardActivity extends HSAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl);
        final Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("EXTRA_KEY_AD");
        // The binder sits under its own key inside the bundle stored at "EXTRA_KEY_AD", so both
        // keys must match what the sender used.
        RemoteInterstitialAd ad = RemoteInterstitialAd.InterstitialAdStub.asInterface(
                BundleCompat.getBinder(bundle, "BINDER_KEY_AD"));
        try {
            ad.show();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Runs whether or not show succeeded, so this activity never stays on screen.
        finish();
    }
}
