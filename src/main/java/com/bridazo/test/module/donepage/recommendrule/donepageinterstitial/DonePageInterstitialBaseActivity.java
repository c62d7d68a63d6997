/*
 * Obtains the InterstitialPlacement instance when the activity is created and calls notifyClosed
 * on that same instance when the activity is destroyed.
 */
package com.bridazo.test.module.donepage.recommendrule.donepageinterstitial;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.solvivan.rocket.applock.free.InterstitialPlacement;
import com.bridazo.test.HSAppCompatActivity;

@SuppressLint("Registered")
public class DonePageInterstitialBaseActivity extends HSAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InterstitialPlacement.InstanceHolder.getInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InterstitialPlacement.InstanceHolder.getInstance().notifyClosed();
    }
}
