/*
 * Runs the second guide page, where the user practises the unlock slide on SlideBarView. A demo
 * finger (slidingView) and a stretching hint bar (hintView) show the gesture first. slideAnimator
 * is built once, on first window focus, because its path depends on touchArea's measured size.
 * After each run it queues restartAnimationRunnable after a remote-config interval. Touches and
 * slide starts drop that queued restart, and slideFinished blocks further replays once the slide
 * succeeds. The step view registered in onStart fades the demo out and back in around its steps
 * and starts the first demo run. On success the disguise feature is switched on. Two seconds later
 * the page either hands the forwarded package name to AppLockProvider or opens
 * DisguiseHomeActivity, then finishes.
 */
package com.bridazo.test.module.appprotect.disguise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.RemoteConfig;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivity;
import com.bridazo.test.view.LineFireworkView;

public class DisguisedGuideTwoActivity extends HSAppLockActivity {

    private View hintView;
    private View touchArea;
    private View slidingView;
    private String entranceType;
    /**
     * Carries the queued restart, the 800 ms hint replays and the 2000 ms success step. onDestroy
     * clears all of them at once.
     */
    private Handler handler = new Handler();
    /**
     * Guards the one-time measuring and animator setup, since window focus can be gained many
     * times.
     */
    private boolean hasLayouted;
    /**
     * Null until the first window focus, so every caller checks it; step-view callbacks or touches
     * may arrive earlier.
     */
    private ValueAnimator slideAnimator;
    /**
     * Set on a successful slide. After that, neither the restart runnable nor a touch-up replays
     * the demo.
     */
    private boolean slideFinished;
    private Runnable restartAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the restart after a success, or while the page is closing, even if the post
            // was not removed.
            if (!slideFinished && !isFinishing()) {
                if (slideAnimator != null) {
                    slideAnimator.start();
                }
            }
        }
    };
    /**
     * Pixel positions derived in onWindowFocusChanged from touchArea's width (the X values) and
     * height (the Y values).
     */
    private float middleX;
    private float endX;
    private float startX;
    private float startY;
    private float targetY;
    /**
     * Starts at 1 and grows with each cancelled slide, so it holds the attempt number when the
     * slide succeeds. For example, two cancels and then a success report "3".
     */
    private int slideCount = 1;


    @Override
    public void onBackPressed() {
        // super finishes this page. Page one finished itself when it opened this one, so it is
        // started again, with no extras.
        super.onBackPressed();
        startActivity(new Intent(this, DisguisedGuideOneActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aw);

        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.ja);
        // The toolbar's up arrow repeats the back behaviour: it starts page one again and
        // finishes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DisguisedGuideTwoActivity.this, DisguisedGuideOneActivity.class));
                finish();
            }
        });

        final LineFireworkView leftFirework = (LineFireworkView) findViewById(R.id.pm);
        final LineFireworkView rightFirework = (LineFireworkView) findViewById(R.id.qb);
        final View successView = findViewById(R.id.q4);
        final View fadeView = findViewById(R.id.py);
        final View hintIcon = findViewById(R.id.q3);
        touchArea = findViewById(R.id.pw);
        slidingView = findViewById(R.id.pz);
        hintView = findViewById(R.id.q0);
        // With the pivot on the left edge, scaleX from 0 to 1 grows the hint bar rightward, in
        // step with the finger's slide.
        hintView.setPivotX(0f);
        // Played once on success to fade fadeView from alpha 1 to 0 over 500 ms.
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = animation.getAnimatedFraction();
                fadeView.setAlpha(1 - percent);
            }
        });
        animator.setDuration(500);

        final Animation hintAnimation = AnimationUtils.loadAnimation(this, R.anim.x);
        final SlideBarView slideBar = (SlideBarView) findViewById(R.id.q2);
        slideBar.setSlideSuccessfullyListener(new SlideBarView.SlideListener() {
            @Override
            public void onSlideStart() {
                // A real drag has begun, so the queued demo restart is dropped to keep it from
                // replaying under the user's finger.
                handler.removeCallbacks(restartAnimationRunnable);
            }

            @Override
            public void onSlideSuccess() {
                // Set first, so the restart runnable and the touch-up handler stop replaying the
                // demo from here on.
                slideFinished = true;
                animator.start();
                leftFirework.start(100);
                rightFirework.start(500);
                successView.setVisibility(View.VISIBLE);
                slidingView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);

                AppLockProvider.initDisguiseFunction();
                AppLockProvider.setHaveActivatedDisguiseFeature();

                // The 2000 ms delay leaves time for the fade and the fireworks. The isFinishing
                // check skips navigation if the user has already left.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        // For a float-window entry, no new screen is opened; the forwarded package
                        // name goes to addDisguisedApp. Otherwise CLEAR_TOP with SINGLE_TOP reuses
                        // any DisguiseHomeActivity already in the task and drops the activities
                        // above it.
                        if (getIntent().getBooleanExtra(
                                "INTENT_EXTRA_DISGUISE_GUIDE_FROM_FLOAT_WINDOW",
                                false)) {
                            AppLockProvider.addDisguisedApp(getIntent()
                                    .getStringExtra(
                                            "INTENT_EXTRA_DISGUISE_GUIDE_APP_PACKAGE_NAME"));
                        } else {
                            startActivity(new Intent(DisguisedGuideTwoActivity.this, DisguiseHomeActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        }
                        finish();
                    }
                }, 2000);
                // slideCount here counts this successful attempt. A null or unrecognised entrance
                // type logs nothing.
                if (entranceType != null) {
                    switch (entranceType) {
                        case "AppLockHome":
                            AnalyticsTracker.logEventWithPairs("DisguiseLock_Guide2_DoSlide", new String[] {
                                    "SlideCount", String.valueOf(slideCount),
                                    "Entrance", "AppLockHome"
                            });
                            AnalyticsTracker.logFirebaseEventWithParams("Advanced", "DisguiseLock_Guide2_DoSlide", "",
                                    "DisguiseLock_Guide2_DoSlide_SlideCount", String.valueOf(slideCount),
                                    "DisguiseLock_Guide2_DoSlide_Entrance", "AppLockHome");
                            break;
                        case "QuestionMark":
                            AnalyticsTracker.logEventWithPairs("DisguiseLock_Guide2_DoSlide", new String[] {
                                    "SlideCount", String.valueOf(slideCount),
                                    "Entrance", "QuestionMark"
                            });
                            AnalyticsTracker.logFirebaseEventWithParams("Advanced", "DisguiseLock_Guide2_DoSlide", "",
                                    "DisguiseLock_Guide2_DoSlide_SlideCount", String.valueOf(slideCount),
                                    "DisguiseLock_Guide2_DoSlide_Entrance", "QuestionMark");
                            break;
                        case "FloatWindow":
                            AnalyticsTracker.logEventWithPairs("DisguiseLock_Guide2_DoSlide", new String[] {
                                    "SlideCount", String.valueOf(slideCount),
                                    "Entrance", "FloatWindow"
                            });
                            AnalyticsTracker.logFirebaseEventWithParams("Advanced", "DisguiseLock_Guide2_DoSlide", "",
                                    "DisguiseLock_Guide2_DoSlide_SlideCount", String.valueOf(slideCount),
                                    "DisguiseLock_Guide2_DoSlide_Entrance", "FloatWindow");
                            break;
                    }
                }
            }

            @Override
            public void onSlideCancel() {
                // After a failed slide, the hint icon is shown and animated. 800 ms later it is
                // hidden and the demo replays.
                hintIcon.setAlpha(1);
                hintIcon.startAnimation(hintAnimation);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hintIcon.setAlpha(0);
                        if (slideAnimator != null) {
                            // The start delay stays at 50 ms for every later start of this
                            // animator, including the queued restarts, in place of the initial 700
                            // ms.
                            slideAnimator.setStartDelay(50);
                            slideAnimator.start();
                        }
                    }
                }, 800);
                slideCount++;
            }
        });

        // Returning true consumes every event on touchArea. DOWN drops a queued restart. UP
        // replays the hint and the demo, just as a cancelled slide does, unless the slide has
        // already succeeded.
        touchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        handler.removeCallbacks(restartAnimationRunnable);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!slideFinished) {
                            hintIcon.setAlpha(1);
                            hintIcon.startAnimation(hintAnimation);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hintIcon.setAlpha(0);
                                    if (slideAnimator != null) {
                                        slideAnimator.setStartDelay(50);
                                        slideAnimator.start();
                                    }
                                }
                            }, 800);
                        }
                        break;
                }
                return true;
            }
        });
        // A null or unrecognised entrance type logs nothing.
        entranceType = getIntent().getStringExtra("INTENT_EXTRA_DISGUISE_ENTRANCE_TYPE");
        if (entranceType != null) {
            switch (entranceType) {
                case "AppLockHome":
                    AnalyticsTracker.logEventWithPairs("DisguiseLock_Guide2_Viewed", new String[] {
                            "Entrance", "AppLockHome"
                    });
                    AnalyticsTracker.logFirebaseEventWithParams("Advanced", "DisguiseLock_Guide2_Viewed_Entrance", "AppLockHome");
                    break;
                case "QuestionMark":
                    AnalyticsTracker.logEventWithPairs("DisguiseLock_Guide2_Viewed", new String[] {
                            "Entrance", "QuestionMark"
                    });
                    AnalyticsTracker.logFirebaseEventWithParams("Advanced", "DisguiseLock_Guide2_Viewed_Entrance", "QuestionMark");
                    break;
                case "FloatWindow":
                    AnalyticsTracker.logEventWithPairs("DisguiseLock_Guide2_Viewed", new String[] {
                            "Entrance", "FloatWindow"
                    });
                    AnalyticsTracker.logFirebaseEventWithParams("Advanced", "DisguiseLock_Guide2_Viewed_Entrance", "FloatWindow");
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The background stays hidden until the final step fades it in. Its drawable is captured
        // so the dismiss step can fade only the drawable's alpha.
        final View backgroundView = findViewById(R.id.an6);
        final Drawable backgroundDrawable = backgroundView.getBackground();
        backgroundView.setVisibility(View.INVISIBLE);
        DisguisedGuideTwoStepView stepView = (DisguisedGuideTwoStepView) findViewById(R.id.ale);
        stepView.setStepViewListener(new DisguisedGuideTwoStepView.StepViewListener() {
            @Override
            public void onDismissStart() {
                // Fades the hint bar, the finger and the background drawable out linearly over 200
                // ms, with the drawable's alpha going from 255 to 0.
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float percent = animation.getAnimatedFraction();
                        hintView.setAlpha(1 - percent);
                        slidingView.setAlpha(1 - percent);
                        backgroundDrawable.setAlpha((int) (255 * (1 - percent)));
                        hintView.invalidate();
                        slidingView.invalidate();
                        backgroundDrawable.invalidateSelf();
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hintView.setAlpha(0);
                        slidingView.setAlpha(0);
                        // Clears the offsets that onFinalStepEnd gave the finger before the demo
                        // loop moves it again.
                        slidingView.setTranslationX(0);
                        slidingView.setTranslationY(0);
                    }
                });
                animator.setInterpolator(new LinearInterpolator());
                animator.setDuration(200);
                animator.start();
            }

            @Override
            public void onDismissed() {
                // Starts the first demo run once the step view is dismissed. If focus has not been
                // gained yet, the animator does not exist and nothing plays.
                if (slideAnimator != null) {
                    slideAnimator.start();
                }
            }

            @Override
            public void onFinalStepStart() {
                // Makes the background visible at alpha 0 when the animation starts, so it does
                // not flash at full opacity, then fades it in over 500 ms.
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float percent = animation.getAnimatedFraction();
                        backgroundView.setAlpha(percent);
                        backgroundView.invalidate();
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        backgroundView.setAlpha(1);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        backgroundView.setAlpha(0);
                        backgroundView.setVisibility(View.VISIBLE);
                    }
                });
                animator.setInterpolator(new LinearInterpolator());
                animator.setDuration(500);
                animator.start();
            }

            @Override
            public void onFinalStepEnd() {
                // Before fading in, the finger is moved by offsets from its layout position: 90%
                // of the start-to-end distance along X and down to the bar along Y. For example,
                // startX 100 and endX 600 give a shift of 450 px.
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float percent = animation.getAnimatedFraction();
                        hintView.setAlpha(percent);
                        slidingView.setAlpha(percent);
                        hintView.invalidate();
                        slidingView.invalidate();
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        slidingView.setTranslationX((endX - startX) * 0.9f);
                        slidingView.setTranslationY(targetY - startY);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hintView.setAlpha(1);
                        slidingView.setAlpha(1);
                    }
                });
                animator.setInterpolator(new LinearInterpolator());
                animator.setDuration(500);
                animator.start();
            }
        });


        StatusBarTinter.tint(this, ColorUtils.getColor(this, R.color.c_));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel runs onAnimationEnd, which queues another restart. Clearing the Handler after the
        // cancel removes that post as well.
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Views are laid out by the first focus gain, so touchArea's width and height are
            // non-zero here.
            if (!hasLayouted) {
                hasLayouted = true;
                int width = touchArea.getWidth();
                int height = touchArea.getHeight();
                // Each fraction scales a touchArea dimension. For example, a width of 1000 px and
                // a fraction of 10% would give startX = 100.
                startX = width * getResources().getFraction(R.fraction.a1, 1, 1);
                startY = height * getResources().getFraction(R.fraction.a4, 1, 1);
                middleX = width * getResources().getFraction(R.fraction.a2, 1, 1);
                targetY = height * getResources().getFraction(R.fraction.a5, 1, 1);
                endX = width * getResources().getFraction(R.fraction.a3, 1, 1);

                // Timeline in milliseconds: fade in and move to the bar, slide along it, then fade out
                slideAnimator = ValueAnimator.ofFloat(0, 1700);
                slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    // A single interpolator is reused for every frame instead of being created per
                    // update.
                    private DecelerateInterpolator interpolator = new DecelerateInterpolator();

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float val = (float) animation.getAnimatedValue();

                        // Fades the finger in as val goes from 60 to 180; val 120 gives alpha 0.5.
                        // The 180 to 200 branch pins alpha at 1 in case a frame skips past 180.
                        if (val > 60 && val <= 180) {
                            slidingView.setAlpha((val - 60) / 120);
                        } else if (val > 180 && val <= 200) {
                            slidingView.setAlpha(1);
                        }

                        // Moves the finger in a straight line from (startX, startY) to (middleX,
                        // targetY); val 220 gives percent 0.5, the midpoint. From 380 to 740
                        // nothing changes, so the finger rests on the bar.
                        if (val > 60 && val <= 380) {
                            float percent = (val - 60) / 320;
                            slidingView.setX(startX + ((middleX - startX) * percent));
                            slidingView.setY(startY + ((targetY - startY) * percent));
                        }

                        // Slides along the bar at a constant Y with deceleration; val 1140 gives
                        // percent 0.5 and an interpolation of 1 − 0.5² = 0.75. The hint bar's
                        // scaleX tracks the same value. Its alpha is forced to 1 during the first
                        // 40 units of this phase.
                        if (val > 740 && val <= 1540) {
                            float percent = (val - 740) / 800;
                            float interpolation = interpolator.getInterpolation(percent);
                            slidingView.setX(middleX + ((endX - middleX) * interpolation));
                            if (val <= 780) {
                                hintView.setAlpha(1);
                            }
                            hintView.setScaleX(interpolation);
                        }

                        // Fades finger and hint out together over 80 units, then pins both at 0 in
                        // case a frame skips past 1620. After 1640, no more changes are made.
                        if (val > 1540 && val <= 1620) {
                            float percent = (val - 1540) / 80;
                            slidingView.setAlpha(1 - percent);
                            hintView.setAlpha(1 - percent);
                        } else if (val > 1620 && val <= 1640) {
                            slidingView.setAlpha(0);
                            hintView.setAlpha(0);
                        }
                    }
                });
                slideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Queues the next run after the remote-config interval in seconds; a value
                        // of 5 gives 5000 ms. Touches, slide starts and onDestroy can remove this
                        // post.
                        handler.postDelayed(restartAnimationRunnable,
                                1000 * RemoteConfig.getInt(5, new String[] {
                                        "Application", "Modules", "AppLock", "DisguiseLock", "FingerSlideIntervalSecond"
                                }));
                    }
                });
                slideAnimator.setDuration(1700);
                // Applies to the first run and to restarts until a cancel or touch-up changes the
                // delay to 50 ms.
                slideAnimator.setStartDelay(700);

            }
        }
    }
}
