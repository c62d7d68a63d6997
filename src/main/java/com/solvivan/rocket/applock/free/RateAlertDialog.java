/*
 * Shows a five-star rating dialog and reacts to the rating chosen. onCreate pops the card in after
 * 160 ms and then flies the stars in 120 ms apart; the first star's entrance starts repeating
 * rounds of focus-circle pulses, which stopFocusCircles ends through the cancelled flag. Tapping
 * star N pulses stars 1 to N, logs the rating, marks the user as rated and disables further star
 * taps. Five stars then open the market page and show the store hint, while fewer stars close the
 * dialog with a toast once the animation ends. A receiver registered in onCreate and removed in
 * onStop closes the dialog on the home key.
 */
package com.solvivan.rocket.applock.free;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.ratealert.dialog.FocusCircleView;

public final class RateAlertDialog extends BaseDialog implements View.OnClickListener {
   private String description;
   private FocusCircleView focusCircle1;
   private FocusCircleView focusCircle2;
   private FocusCircleView focusCircle3;
   /**
    * Handler() takes the looper of the thread that builds the dialog; every timed step of the
    * dialog is posted through it.
    */
   private Handler handler = new Handler();
   /**
    * Only the second back press closes the dialog.
    */
   private int backPressCount = 0;

   private String subtitle;
   private String title;
   /**
    * Logged as the entrance of the view event and as FeatureName of the five-star event; the
    * constructor replaces the default.
    */
   String entrance = "Other";

    /**
     * Set by stopFocusCircles and cleared when star1's entrance animation starts;
     * pulseFocusCircles reads it before scheduling another round.
     */
    private boolean cancelled;

    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;
    ImageView star5;

    private ImageView star1Halo;
    private ImageView star2Halo;
    private ImageView star3Halo;
    private ImageView star4Halo;
    private ImageView star5Halo;

    /**
     * Closes the dialog when the system close-dialogs broadcast reports the home key ("homekey");
     * broadcasts with any other reason, or none, are ignored.
     */
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    dismiss();
                }
            }
        }
    };

    public RateAlertDialog(Context context, String title, String entrance) {
       super(context);
       this.title = title;
       this.entrance = entrance;
   }

    /**
     * Schedules one round of three circle bursts 160 ms apart, then a repeat check. With count 3
     * and startDelay 800 the circles start at 800, 960 and 1120 ms and the check runs at 1480 ms.
     * The next round is timed from that check, so rounds repeat every 1480 ms, and counts 3 down
     * to 0 give four rounds.
     */
    private void pulseFocusCircles(final int count, final long startDelay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusCircle1.startAnimation();
            }
        }, startDelay);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusCircle2.startAnimation();
            }
        }, 160 + startDelay);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusCircle3.startAnimation();
            }
        }, 160 + 160 + startDelay);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cancelled flag is read only here, before another round is scheduled.
                if (!cancelled) {
                    if (count != 0) {
                        pulseFocusCircles(count - 1, startDelay);
                    }
                }
            }
        }, 160 + 160 + 160 + 200 + startDelay);
    }

    /**
     * Over 320 ms the star rises past its place and settles (translationY 10 to -20 to 0), grows
     * from 0.2 to full size, unrotates from -60 degrees and brightens from half alpha.
     */
    private void animateStarIn(final ImageView star, long startDelay) {
        PropertyValuesHolder translationYProperty = PropertyValuesHolder.ofFloat("translationY", 10, -20, 0);
        PropertyValuesHolder alphaProperty = PropertyValuesHolder.ofFloat("alpha", 0.5f, 1);
        PropertyValuesHolder scaleXProperty = PropertyValuesHolder.ofFloat("scaleX", 0.2f, 1);
        PropertyValuesHolder scaleYProperty = PropertyValuesHolder.ofFloat("scaleY", 0.2f, 1);
        PropertyValuesHolder rotationProperty = PropertyValuesHolder.ofFloat("rotation", -60f, 0);
        final ObjectAnimator starAnimator = ObjectAnimator.ofPropertyValuesHolder(star, translationYProperty, alphaProperty, scaleXProperty, scaleYProperty, rotationProperty);
        starAnimator.setDuration(320);
        starAnimator.setInterpolator(new DecelerateInterpolator());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The listener is attached inside the delayed runnable, so each star becomes
                // visible only when its own animation begins; star1's start clears cancelled and
                // starts the circle pulses 800 ms later.
                starAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (star == star1) {
                            cancelled = false;
                            pulseFocusCircles(3, 800);
                        }
                        star.setVisibility(View.VISIBLE);
                    }
                });
                starAnimator.start();
            }
        }, startDelay);
    }

    /**
     * The star grows from 1 to 1.2 and fades out over 120 ms, while its halo fades in over 560 ms
     * with a scale that follows a two-phase curve.
     */
    private void animateStarPulse(final ImageView star, final ImageView halo, long startDelay) {

        PropertyValuesHolder scaleXProperty = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f);
        PropertyValuesHolder scaleYProperty = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f);
        PropertyValuesHolder alphaProperty = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        final ObjectAnimator starAnimator = ObjectAnimator.ofPropertyValuesHolder(star, scaleXProperty, scaleYProperty, alphaProperty);
        starAnimator.setDuration(120);
        starAnimator.setInterpolator(new DecelerateInterpolator());

        final ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0, 80 * 7);
        scaleAnimator.setDuration(80 * 7);
        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // The value runs from 0 to 560 under an accelerate-decelerate interpolator. Up to
                // 240 the halo grows from 0 to 1.3, then it shrinks to 1.0 by 560: a value of 120
                // gives 0.65, and 400 gives 1.3 - 0.3*160/320 = 1.15.
                float value = (float) animation.getAnimatedValue();
                float scaleValue;
                if (value <= 3 * 80) {
                    scaleValue = 1.3f * (value) / (3 * 80);
                } else {
                    scaleValue = 1.3f - 0.3f * (value - 3 * 80) / (4 * 80);
                }
                halo.setScaleX(scaleValue);
                halo.setScaleY(scaleValue);
            }
        });

        PropertyValuesHolder alphaProperty2 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        final ObjectAnimator haloAnimator = ObjectAnimator.ofPropertyValuesHolder(halo, alphaProperty2);
        haloAnimator.setDuration(80 * 7);
        haloAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                halo.setVisibility(View.VISIBLE);
                starAnimator.start();
                haloAnimator.start();
                scaleAnimator.start();

                if (star == star5) {
                    star.setVisibility(View.VISIBLE);
                }
            }
        }, startDelay);
    }

    private void stopFocusCircles() {

        // Setting the flag before stopping the circles keeps a pending repeat check from starting
        // another round.
        cancelled = true;

        focusCircle1.stopAnimation();
        focusCircle2.stopAnimation();
        focusCircle3.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called and the dialog is not cancelable, so back never closes it by itself.
        // The first press only shakes the card; the second also stops the circles and dismisses,
        // and the shake still starts.
        backPressCount++;
        if (backPressCount >= 2) {
            stopFocusCircles();
            dismiss();
        }
        Animation shakeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.z);
        RelativeLayout parent = findViewById(R.id.aqd);
        parent.startAnimation(shakeAnim);
    }

    @Override
    public void onClick(View view) {
        // Stays 0 for the close view, so none of the rating steps after the switch run.
        int stars = 0;
        switch (view.getId()) {
            case R.id.abs:
                dismiss();
                break;
            // These ids are the star views assigned in onCreate; tapping star N pulses stars 1 to
            // N, each starting 120 ms after the previous one.
            case R.id.t2:
                stars = 1;

                animateStarPulse(star1, star1Halo, 0);
                break;
            case R.id.ahu:
                stars = 2;

                animateStarPulse(star1, star1Halo, 0);
                animateStarPulse(star2, star2Halo, 120);
                break;
            case R.id.an5:
                stars = 3;

                animateStarPulse(star1, star1Halo, 0);
                animateStarPulse(star2, star2Halo, 120);
                animateStarPulse(star3, star3Halo, 240);
                break;
            case R.id.u4:
                stars = 4;

                animateStarPulse(star1, star1Halo, 0);
                animateStarPulse(star2, star2Halo, 120);
                animateStarPulse(star3, star3Halo, 240);
                animateStarPulse(star4, star4Halo, 360);
                break;
            case R.id.rz:
                stars = 5;

                animateStarPulse(star1, star1Halo, 0);
                animateStarPulse(star2, star2Halo, 120);
                animateStarPulse(star3, star3Halo, 240);
                animateStarPulse(star4, star4Halo, 360);
                animateStarPulse(star5, star5Halo, 480);
                break;
        }

        // Any rating from 1 to 5 is logged and marks the user as rated before the branches split.
        if (stars != 0) {
            AnalyticsTracker.logEventWithPairs("RateAlert_Clicked",
                    "Stars", String.valueOf(stars)
            );
            RateAlertPrefs.markUserRated();
            if (stars == 5) {
                // 1040 ms equals the fifth pulse's 480 ms start plus its 560 ms halo, so the
                // market opens just as the last halo finishes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnalyticsTracker.logEventWithPairs("RateAlert_5_Clicked",
                                "Times", String.valueOf(PrefsStore.getInstance(  HSApplication.xv(), "optimizer_rate_alert").getInt("PREF_KEY_RATE_ALERT_SHOW_TIMES", 0))
                        );
                        AnalyticsTracker.logEventWithPairs("RateAlert_5_Clicked",
                                "FeatureName", entrance
                        );

                        // The store's package is passed to AppLockProvider as an ignore-once entry
                        // before the market page opens.
                        AppLockProvider.setOnceIgnoreAppPackageName("com.android.vending");
                        MarketUtils.openMarketPage();
                        dismiss();
                        RateHintManager.getInstance().show(HSApplication.xv());
                    }
                }, 1040);
            } else {
                // The delay is 560 + (stars - 1) * 120 + 1000: the last pulse starts at (stars -
                // 1) * 120 ms, its halo runs 560 ms, and a one-second pause follows, so three
                // stars give 1800 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();

                        Toast.makeText(getContext().getApplicationContext(), R.string.x1, Toast.LENGTH_SHORT).show();
                    }
                }, 560 + (stars - 1) * 120 + 1000);
                AnalyticsTracker.logEventWithPairs("RateAlert_1to4_Clicked",
                        "StarNumber", String.valueOf(stars)
                );
            }

            stopFocusCircles();

            // Clearing the listeners lets only one rating through; the close view stays clickable.
            star1.setOnClickListener(null);
            star2.setOnClickListener(null);
            star3.setOnClickListener(null);
            star4.setOnClickListener(null);
            star5.setOnClickListener(null);
        }
    }

    @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);

       setContentView(R.layout.ln);
       // Back presses are handled only by onBackPressed's counter.
       setCancelable(false);

       AnalyticsTracker.logEventWithPairs("RateAlert_Viewed",
               "entrance", entrance
       );

       // The transparent window background leaves only the card's own layout visible.
       getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
       final RelativeLayout layout = findViewById(R.id.aqd);
       // After 160 ms the card scales from 0.8 and fades in over 200 ms, becoming visible as the
       // animation starts.
       layout.postDelayed(new Runnable() {
           @Override
           public void run() {
               ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(layout, "scaleX", 0.8f, 1.0f);
               ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(layout, "scaleY", 0.8f, 1.0f);
               ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(layout, "alpha", 0.0f, 1.0f);
               AnimatorSet animatorSet = new AnimatorSet();
               animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
               animatorSet.setDuration(200);
               animatorSet.setInterpolator(new LinearInterpolator());
               animatorSet.addListener(new AnimatorListenerAdapter() {
                   @Override
                   public void onAnimationStart(Animator animation) {
                       super.onAnimationStart(animation);

                       layout.setVisibility(View.VISIBLE);
                   }
               });
               animatorSet.start();

               // This end listener is added after start() but still fires when the set finishes,
               // and only then do the stars fly in, 120 ms apart.
               animatorSet.addListener(new AnimatorListenerAdapter() {
                   @Override
                   public void onAnimationEnd(Animator animation) {
                       super.onAnimationEnd(animation);

                       animateStarIn(star1, 0);
                       animateStarIn(star2, 120);
                       animateStarIn(star3, 240);
                       animateStarIn(star4, 360);
                       animateStarIn(star5, 480);
                   }
               });
           }
       }, 160);

        IntentFilter closeDialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered here and removed in onStop; the pair relies on each onStop following a
        // matching registration, since unregistering a receiver that is not registered throws.
        getContext().registerReceiver(closeDialogReceiver, closeDialogFilter);


        // These are the same view ids that onClick switches on to count stars.
        star1 = findViewById(R.id.t2);
        star2 = findViewById(R.id.ahu);
        star3 = findViewById(R.id.an5);
        star4 = findViewById(R.id.u4);
        star5 = findViewById(R.id.rz);

        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);

       star1Halo = findViewById(R.id.t1);
       star2Halo = findViewById(R.id.aht);
       star3Halo = findViewById(R.id.an4);
       star4Halo = findViewById(R.id.u3);
       star5Halo = findViewById(R.id.ry);

        ((TextView) findViewById(R.id.abu)).setText(title);
        findViewById(R.id.abs).setOnClickListener(this);

        focusCircle1 = findViewById(R.id.i1);
        focusCircle2 = findViewById(R.id.i2);
        focusCircle3 = findViewById(R.id.i3);

        // 11 dp is converted to pixels and used to shift this view upward.
        findViewById(R.id.tu).setTranslationY(-CommonUtils.dpToPx(11));

        // The optional texts replace the layout's text only when they are non-empty.
        if (!TextUtils.isEmpty(subtitle)) {
            ((TextView) findViewById(R.id.ac0)).setText(subtitle);
        }
        if (!TextUtils.isEmpty(description)) {
            ((TextView) findViewById(R.id.bj)).setText(description);
        }
   }

    @Override
    protected void onStop() {
        super.onStop();
        getContext().unregisterReceiver(closeDialogReceiver);
    }
}
