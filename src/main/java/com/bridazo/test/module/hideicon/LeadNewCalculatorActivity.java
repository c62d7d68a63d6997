/*
 * Waits one second after each resume, then sends the user on and finishes with a custom
 * transition. If a password is already set it opens the main screen, otherwise the intent built by
 * GuideIntentFactory. The pending redirect is removed in onPause and onDestroy, so leaving before
 * the second passes cancels it and the next resume starts the wait again.
 */
package com.bridazo.test.module.hideicon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.solvivan.rocket.applock.free.GuideIntentFactory;
import com.solvivan.rocket.applock.free.R;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;

public class LeadNewCalculatorActivity extends HSAppCompatActivity {
    /**
     * Created on the thread that constructs the activity, so the delayed redirect runs on that
     * thread.
     */
    private Handler handler = new Handler();

    @Override
    public final int getThemeResId() {
        return R.style.e_;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (AppLockProvider.isPasswordAlreadySet()) {
                    startActivity(new Intent(LeadNewCalculatorActivity.this, MainActivity.class));
                } else {
                    startActivity(GuideIntentFactory.createGuideIntent(LeadNewCalculatorActivity.this));
                }
                overridePendingTransition(R.anim.ad, R.anim.a5);
                finish();
            }
        }, 1000L);
    }
}
