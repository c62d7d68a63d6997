/*
 * Acts as a launcher entry that only forwards: one second after each resume it opens the main
 * screen if an app-lock password is already set, or the setup guide if not, and then finishes
 * itself. Pausing or destroying clears the pending forward. So leaving before the delay runs out
 * cancels it, and the next resume schedules a fresh one.
 */
package com.bridazo.test.module.hideicon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.GuideIntentFactory;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;

public class LeadWeatherActivity extends HSAppCompatActivity {

    private Handler handler = new Handler();

    @Override
    public final int getThemeResId() {
        return R.style.e_;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here keeps the delayed forward from starting an activity while this screen is
        // in the background.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (AppLockProvider.isPasswordAlreadySet()) {
                    startActivity(new Intent(LeadWeatherActivity.this, MainActivity.class));
                } else {
                    startActivity(GuideIntentFactory.createGuideIntent(LeadWeatherActivity.this));
                }
                // The transition override is called right after startActivity, because that is
                // when Android applies it to this switch.
                overridePendingTransition(R.anim.ad, R.anim.a5);
                finish();
            }
        }, 1000);

    }
}
