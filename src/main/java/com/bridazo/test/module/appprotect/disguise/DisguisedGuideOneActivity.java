/*
 * Runs the first page of the disguise-lock guide. It shows a looping Lottie lock animation, a
 * close icon and a flashing button that opens DisguisedGuideTwoActivity and finishes this page.
 * The animator listener and the shared Handler form the replay loop: each time the animation ends,
 * the button flashes and playback restarts later. onDestroy detaches the listener and clears the
 * Handler so no replay runs after the page is gone. A view event is logged for each recognised
 * entrance type.
 */
package com.bridazo.test.module.appprotect.disguise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.module.appprotect.HSAppLockActivity;
import com.bridazo.test.view.FlashButton;

public class DisguisedGuideOneActivity extends HSAppLockActivity {

    private LottieAnimationView lottieView;
    private String entranceType;
    /**
     * Built when the activity is constructed, so it posts to that thread's Looper. It holds only
     * the delayed replay, which onDestroy clears.
     */
    private Handler handler = new Handler();
    /**
     * Kept in a field so the same instance can be removed again in onDestroy.
     */
    private AnimatorListenerAdapter animatorListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av);

        ImageView close = (ImageView) findViewById(R.id.adg);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        final FlashButton button = (FlashButton) findViewById(R.id.adf);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // From the float window, the incoming entrance type is replaced by "FloatWindow"
                // and the target package name is carried on. Otherwise only the incoming entrance
                // type is passed on, and it may be null.
                if (getIntent().getBooleanExtra(
                        "INTENT_EXTRA_DISGUISE_GUIDE_FROM_FLOAT_WINDOW", false)) {
                    startActivity(new Intent(DisguisedGuideOneActivity.this,
                            DisguisedGuideTwoActivity.class)
                            .putExtra(
                                    "INTENT_EXTRA_DISGUISE_GUIDE_FROM_FLOAT_WINDOW",
                                    true).putExtra(
                                    "INTENT_EXTRA_DISGUISE_GUIDE_APP_PACKAGE_NAME",
                                    getIntent().getStringExtra(
                                            "INTENT_EXTRA_DISGUISE_GUIDE_APP_PACKAGE_NAME")
                            )
                            .putExtra(
                                    "INTENT_EXTRA_DISGUISE_ENTRANCE_TYPE",
                                    "FloatWindow"));
                } else {
                    startActivity(new Intent(DisguisedGuideOneActivity.this,
                            DisguisedGuideTwoActivity.class).putExtra(
                            "INTENT_EXTRA_DISGUISE_ENTRANCE_TYPE",
                            getIntent().getStringExtra(
                                    "INTENT_EXTRA_DISGUISE_ENTRANCE_TYPE")));
                }
                // Page two's back and up actions start page one again themselves, so this page
                // does not stay underneath.
                finish();
            }
        });
        lottieView = (LottieAnimationView) findViewById(R.id.adi);
        lottieView.setImageAssetsFolder("lottie/images");
        lottieView.setAnimation("lottie/disguise_lock_animation.json");
        animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The flag is cleared for the length of each play and set up again in
                // onAnimationEnd.
                button.flashing = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each finished play flashes the button once, then replays 3000 ms later, which
                // clears the flag again in onAnimationStart: play, flash, pause, play, and so on.
                button.setRepeatCount(1);
                button.startFlash();
                // Replay the lock animation after a short pause
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lottieView.playAnimation();
                    }
                }, 3 * 1000);
            }
        };
        lottieView.addAnimatorListener(animatorListener);
        lottieView.playAnimation();

        entranceType = getIntent().getStringExtra("INTENT_EXTRA_DISGUISE_ENTRANCE_TYPE");
        // A null or unrecognised entrance type logs nothing.
        if (entranceType != null) {
            switch (entranceType) {
                case "AppLockHome":
                    AnalyticsTracker.logEventWithPairs("DisguiseLock_Guide1_Viewed", new String[] {
                            "Entrance", "AppLockHome"
                    });
                    AnalyticsTracker.logFirebaseEventWithParams("Advanced", "DisguiseLock_Guide1_Viewed_Entrance", "AppLockHome");
                    break;
                case "QuestionMark":
                    AnalyticsTracker.logEventWithPairs("DisguiseLock_Guide1_Viewed", new String[] {
                            "Entrance", "QuestionMark"
                    });
                    AnalyticsTracker.logFirebaseEventWithParams("Advanced", "DisguiseLock_Guide1_Viewed_Entrance", "QuestionMark");
                    break;
                case "FloatWindow":
                    AnalyticsTracker.logEventWithPairs("DisguiseLock_Guide1_Viewed", new String[] {
                            "Entrance", "FloatWindow"
                    });
                    AnalyticsTracker.logFirebaseEventWithParams("Advanced", "DisguiseLock_Guide1_Viewed_Entrance", "FloatWindow");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without these two steps, a replay posted in the last three seconds would still call
        // playAnimation on a destroyed page.
        lottieView.removeAnimatorListener(animatorListener);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tinting runs on every onStart, so the colour is applied again whenever the page becomes
        // visible.
        StatusBarTinter.tint(this, ColorUtils.getColor(this, R.color.mf));
    }
}
