/*
 * Serves as the launch splash. It logs a view event on creation, then on each resume routes onward
 * after a one-second delay. The route is MainActivity if a password is already set, otherwise the
 * guide flow, and the splash then finishes with a custom transition. Without GDPR consent it first
 * shows the consent dialog, and only agreement schedules the same route. onPause cancels any
 * pending route, so leaving within the second stops navigation, and the next resume schedules it
 * again.
 */
package com.bridazo.test.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.GdprManager;
import com.solvivan.rocket.applock.free.GdprPermissionHelper;
import com.solvivan.rocket.applock.free.GuideIntentFactory;
import com.solvivan.rocket.applock.free.R;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;

public class LeadAppActivity extends HSAppCompatActivity {

    /**
     * A no-argument Handler binds to the Looper of the thread creating the activity, so posted
     * runnables run on the main thread.
     */
    private Handler handler = new Handler();

    @Override
    public final int getThemeResId() {
        return R.style.e_;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ck);
        findViewById(R.id.r1).setVisibility(View.GONE);

        AnalyticsTracker.logEvent("Splash_Viewed_Without_StartButton");
        AnalyticsTracker.logFirebaseEventWithParams("Guide", "Splash_Viewed_Without_StartButton", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null token removes every pending callback and message, including the delayed route
        // posted in onResume.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Consent is checked again on each resume, so one granted meanwhile lets the route
        // proceed.
        if (GdprPermissionHelper.isPermissionGranted()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The password check runs when the runnable fires, not when it is posted.
                    if (AppLockProvider.isPasswordAlreadySet()) {
                        LeadAppActivity.this.startActivity(new Intent(LeadAppActivity.this, MainActivity.class));
                    } else {
                        LeadAppActivity.this.startActivity(GuideIntentFactory.createGuideIntent(LeadAppActivity.this));
                    }
                    // The transition override is called right after startActivity so it applies to
                    // that launch. finish then drops the splash from the back stack.
                    overridePendingTransition(R.anim.ad, R.anim.a5);
                    finish();
                }
            }, 1000);
        } else {
            GdprPermissionHelper.requestPermission(this, GdprManager.DialogStyle.AGREE_STYLE, getString(R.string.v2), new GdprManager.ResultListener() {
                @Override
                public void onAgree() {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (AppLockProvider.isPasswordAlreadySet()) {
                                LeadAppActivity.this.startActivity(new Intent(LeadAppActivity.this, MainActivity.class));
                            } else {
                                LeadAppActivity.this.startActivity(GuideIntentFactory.createGuideIntent(LeadAppActivity.this));
                            }

                            overridePendingTransition(R.anim.ad, R.anim.a5);
                            finish();
                        }
                    }, 1000);

                }

                // Disagreeing leaves the user on the splash, and the consent request appears again
                // on the next resume.
                @Override
                public void onDisagree() {

                }
            });
        }
    }

}
