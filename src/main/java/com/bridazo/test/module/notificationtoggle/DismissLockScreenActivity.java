/*
 * Opens a full-screen, title-less window that asks the system to dismiss the keyguard, then
 * finishes itself 500 ms after each resume.
 */
package com.bridazo.test.module.notificationtoggle;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.solvivan.rocket.applock.free.R;
import com.bridazo.test.ExternalAppCompatActivity;

public class DismissLockScreenActivity extends ExternalAppCompatActivity {
    @Override
    public final int getThemeResId() {
        return R.style.lw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE.
        requestWindowFeature(1);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Handler posts to the main thread's looper, and the finish is never cancelled, so it
        // runs even if the activity pauses before the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                DismissLockScreenActivity.this.finish();
            }
        }, 500L);
    }
}
