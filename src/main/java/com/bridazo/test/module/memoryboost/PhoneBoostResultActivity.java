/*
 * Plays the memory-boost result animation and then hands off to the done page. The freed byte
 * total and the cleaned app count come from the intent. Once the root is laid out, an enter
 * animation slides and fades the content in, a Lottie animation starts, and a counter runs up to
 * the app count or else to the byte total. When the enter animation ends, a delayed fade hides
 * everything and sets resultReady. showResultAndFinish then launches the done page at once if the
 * activity is started, or later from onStart, and onDestroy clears the handler and cancels the
 * animators.
 */
package com.bridazo.test.module.memoryboost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.DecelerateInterpolatorCompat;
import com.solvivan.rocket.applock.free.DonePageLauncher;
import com.solvivan.rocket.applock.free.FileSize;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ScaleInterpolator;
import com.solvivan.rocket.applock.free.ScreenUtils;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.solvivan.rocket.applock.free.ThemeAttributes;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.view.LottieView;

public class PhoneBoostResultActivity extends HSAppCompatActivity {

    RelativeLayout contentLayout;
    LottieView lottieView;
    ImageView iconView;
    TextView sizeText;
    TextView descText;
    View rootView;

    /**
     * Read once in onCreate. Both stay 0 when the intent or its extras are missing, which selects
     * the empty-result path throughout.
     */
    long totalBoostSize;
    int cleanedAppCount;

    AnimatorSet enterAnimatorSet;
    AnimatorSet textAnimatorSet;
    ValueAnimator bgFadeAnimator;
    /**
     * Main-thread handler that holds the delayed fade runnable, so onDestroy can drop the runnable
     * before it runs.
     */
    final Handler handler = new Handler();


    /**
     * resultReady is set when the final fade ends, and resumed tracks onStart and onStop.
     * Whichever of the two happens second triggers showResultAndFinish, so the done page is never
     * launched while the activity is stopped.
     */
    boolean resultReady;
    boolean resumed;

    @Override
    public final int getThemeResId() {
        return R.style.s;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.an);
        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.ur);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sizeText = (TextView) findViewById(R.id.f6);
        sizeText.setAlpha(0f);

        descText = (TextView) findViewById(R.id.f7);
        descText.setAlpha(0f);

        if (getIntent() != null) {
            totalBoostSize = getIntent().getLongExtra("INTENT_EXTRA_KEY_TOTAL_BOOST_SIZE_IN_BYTE", 0);
            cleanedAppCount = getIntent().getIntExtra("EXTRA_CLEANED_APP_SIZE", 0);
        }

        // When nothing was freed, the size line is hidden and the description switches to
        // R.string.dy. The description stays transparent until its own fade in the layout
        // callback.
        if (totalBoostSize <= 0 && cleanedAppCount == 0) {
            sizeText.setVisibility(View.INVISIBLE);
            descText.setVisibility(View.VISIBLE);
            descText.setAlpha(0f);
            descText.setText(R.string.dy);
        }

        rootView = findViewById(R.id.af6);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the setup below runs on the first layout pass only; later
                // layouts would otherwise restart every animation.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                {
                    // The root's height is only known after layout. Example: a height of 1920
                    // moves the content's Y from 1920 up to 576 (30%) over 320 ms.
                    int height = rootView.getHeight();

                    contentLayout = (RelativeLayout) findViewById(R.id.af3);
                    ObjectAnimator moveUpAnimator = ObjectAnimator.ofFloat(contentLayout, "Y", height, height * 0.3f);
                    moveUpAnimator.setDuration(320);
                    moveUpAnimator.setInterpolator(new DecelerateInterpolatorCompat());
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentLayout, "alpha", 0f, 1f);
                    alphaAnimator.setDuration(320);
                    alphaAnimator.setInterpolator(new LinearInterpolator());

                    ImageView bg = (ImageView) findViewById(R.id.af1);
                    // The background starts stretched to five times its height and shrinks back to
                    // normal over 400 ms.
                    ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(bg, "scaleY", 5f, 1f);
                    scaleAnimator.setDuration(400);
                    scaleAnimator.setInterpolator(new ScaleInterpolator());


                    iconView = (ImageView) findViewById(R.id.af4);

                    VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getResources(), R.drawable.ww, null);
                    if (vectorDrawableCompat != null) {
                        vectorDrawableCompat.setColorFilter(0xffe6ecf3, PorterDuff.Mode.SRC_ATOP);
                        iconView.setImageDrawable(vectorDrawableCompat);
                    }


                    ObjectAnimator iconAnimator = ObjectAnimator.ofFloat(iconView, "alpha", 0f, 1f);
                    // The icon fades in only after the 320 ms slide, so within the set it runs
                    // from 320 ms to 640 ms.
                    iconAnimator.setStartDelay(320);
                    iconAnimator.setDuration(320);


                    enterAnimatorSet = new AnimatorSet();
                    enterAnimatorSet.playTogether(moveUpAnimator, alphaAnimator, scaleAnimator, iconAnimator);
                    // With the 500 ms set delay, the enter animation ends about 1140 ms after it
                    // starts, when the icon fade finishes; the 400 ms scale ends earlier, at 900
                    // ms.
                    enterAnimatorSet.setStartDelay(500);
                    enterAnimatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // After the enter animation, the result stays on screen for 1500 ms
                            // when bytes were freed, else 1080 ms. The fade then waits another 600
                            // ms and lasts 225 ms.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bgFadeAnimator = ValueAnimator.ofFloat(1f, 0f);
                                    // One animated value drives the alpha of all five views, so
                                    // they fade together from 1 to 0.
                                    bgFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            float alpha = (float) animation.getAnimatedValue();
                                            lottieView.setAlpha(alpha);
                                            iconView.setAlpha(alpha);
                                            sizeText.setAlpha(alpha);
                                            descText.setAlpha(alpha);
                                            contentLayout.setAlpha(alpha);
                                        }
                                    });
                                    bgFadeAnimator.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            resultReady = true;
                                            // Only leave for the result page while the activity is visible
                                            if (resumed) {
                                                showResultAndFinish();
                                            }
                                        }
                                    });
                                    bgFadeAnimator.setStartDelay(600);
                                    bgFadeAnimator.setDuration(225).start();
                                }
                            }, totalBoostSize > 0 ? 1500 : 1080);
                        }
                    });
                }

                enterAnimatorSet.start();

                // The Lottie animation starts 500 ms after layout, in step with the enter set's
                // start delay.
                lottieView = (LottieView) findViewById(R.id.al8);
                lottieView.setLottieRawRes(R.raw.g);
                lottieView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lottieView.playAnimation(false);
                    }
                }, 500);


                // On an empty result only the description fades in, 1000 ms after layout, and no
                // counter is built, so textAnimatorSet stays null. The enter set already started
                // above still leads to the fade and the done page.
                if (totalBoostSize <= 0 && cleanedAppCount <= 0) {
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(descText, "alpha", 0f, 1f);
                    alphaAnimator.setDuration(240);
                    alphaAnimator.setStartDelay(1000);
                    alphaAnimator.start();
                    return;
                }


                ValueAnimator countAnimator;
                // An app count takes precedence over the byte total, in the same order as the
                // branches in showResultAndFinish.
                if (cleanedAppCount > 0) {
                    descText.setText(getResources().getString(R.string.dz));
                    countAnimator = ValueAnimator.ofInt(0, cleanedAppCount);
                    countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            String appText = getString(R.string.kd);
                            // Example: value 3 gives "3 " followed by the R.string.kd text. The
                            // number span covers [0,1) at 40 dip, and the label span starts at
                            // index 2, after the space, at 24 dip.
                            String content = String.valueOf(value).concat(" ").concat(appText);
                            SpannableString styledText = new SpannableString(content);
                            styledText.setSpan(new ForegroundColorSpan(ThemeAttributes.resolveThemeAttribute(PhoneBoostResultActivity.this, R.attr.bh)), 0, String.valueOf(value).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            styledText.setSpan(new ForegroundColorSpan(ThemeAttributes.resolveThemeAttribute(PhoneBoostResultActivity.this, R.attr.bi)), String.valueOf(value).length() + 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            styledText.setSpan(new AbsoluteSizeSpan(40, true), 0, String.valueOf(value).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            styledText.setSpan(new AbsoluteSizeSpan(24, true), String.valueOf(value).length() + 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sizeText.setText(styledText);
                        }
                    });
                } else {
                    // A long evaluator is used instead of ofInt because byte totals can exceed
                    // Integer.MAX_VALUE. Example: an end value of 300,000,000 at fraction 0.5
                    // gives 150,000,000.
                    countAnimator = ValueAnimator.ofObject(new TypeEvaluator() {
                        @Override
                        public Object evaluate(float fraction, Object startValue, Object endValue) {
                            long startMemoryUsage = (long) startValue;
                            long endMemoryUsage = (long) endValue;
                            return (long) (startMemoryUsage + ((endMemoryUsage - startMemoryUsage) * fraction));
                        }
                    },
                            0L, totalBoostSize);
                    countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            long value = (long) animation.getAnimatedValue();

                            // Each frame re-formats the current byte value, so the unit can change
                            // while counting. Number and unit are colored and sized separately,
                            // and the unit span starts after the joining space.
                            FileSize fileSize = new FileSize(value);
                            String content = fileSize.number + " " + fileSize.unit;
                            SpannableString styledText = new SpannableString(content);
                            styledText.setSpan(new ForegroundColorSpan(ThemeAttributes.resolveThemeAttribute(PhoneBoostResultActivity.this, R.attr.bh)), 0, fileSize.number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            styledText.setSpan(new ForegroundColorSpan(ThemeAttributes.resolveThemeAttribute(PhoneBoostResultActivity.this, R.attr.bi)), fileSize.number.length() + 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            styledText.setSpan(new AbsoluteSizeSpan(40, true), 0, fileSize.number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            styledText.setSpan(new AbsoluteSizeSpan(24, true), fileSize.number.length() + 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sizeText.setText(styledText);
                        }
                    });
                }

                // The text set's 740 ms delay plus this 240 ms delay means counting runs from 980
                // ms to 1980 ms after layout. The two 240 ms fades end just as counting begins.
                countAnimator.setDuration(1000);
                countAnimator.setStartDelay(240);

                ObjectAnimator sizeTextAnimator = ObjectAnimator.ofFloat(sizeText, "alpha", 0f, 1f);
                sizeTextAnimator.setDuration(240);

                ObjectAnimator descAnimator = ObjectAnimator.ofFloat(descText, "alpha", 0f, 1f);
                descAnimator.setDuration(240);

                textAnimatorSet = new AnimatorSet();
                textAnimatorSet.playTogether(sizeTextAnimator, descAnimator, countAnimator);
                textAnimatorSet.setStartDelay(740);
                textAnimatorSet.start();
            }
        });


        // Called during creation, before showResultAndFinish can run at the end of the animation.
        DonePageLauncher.initDonePage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending fade runnable so it cannot create bgFadeAnimator after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (enterAnimatorSet != null) {
            // Listeners are removed before cancel because cancelling an animator still calls
            // onAnimationEnd. That call would otherwise post the fade or launch the done page.
            enterAnimatorSet.removeAllListeners();
            enterAnimatorSet.cancel();
        }
        if (textAnimatorSet != null) {
            textAnimatorSet.removeAllListeners();
            textAnimatorSet.cancel();
        }

        if (bgFadeAnimator != null) {
            bgFadeAnimator.removeAllListeners();
            bgFadeAnimator.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart rather than onResume, so resumed means started. If the fade finished
        // while the activity was stopped, the done page launches now.
        resumed = true;
        if (resultReady) {
            showResultAndFinish();
        }


        if (getIntent() != null) {
            // The source defaults to 2 when absent, so a missing extra is logged as BoostBtn.
            // Values other than 1 or 2 log nothing.
            int from = getIntent().getIntExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE", 2);
            switch (from) {
                case 1:
                    AnalyticsTracker.logEventWithPairs("MainPageBoost_DoneAnimation_Viewed",
                            new String[] {"from", "PhoneBoost"});
                    break;
                case 2:
                    AnalyticsTracker.logEventWithPairs("MainPageBoost_DoneAnimation_Viewed",
                            new String[] {"from", "BoostBtn"});
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    /**
     * Three cases, checked in order: apps were cleaned (subtitle from R.string.dx), bytes were
     * freed (formatted size as the title, R.string.dz as the subtitle), or nothing was freed
     * (subtitle from R.string.e0). The done page is opened, and this activity closes without a
     * transition.
     */
    final void showResultAndFinish() {
        if (cleanedAppCount > 0) {
            String desc = getString(R.string.dx);
            SpannableString labelSubtitle = new SpannableString(desc);
            labelSubtitle.setSpan(new ForegroundColorSpan(ScreenUtils.getColor(R.color.mf)), 0, labelSubtitle.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            DonePageLauncher.startDonePage(this, "MemoryBoost", getString(R.string.ur), null, labelSubtitle);
        } else if (totalBoostSize > 0) {
            FileSize fileSize = new FileSize(totalBoostSize);
            String content = fileSize.number + " " + fileSize.unit;
            SpannableString labelTitle = new SpannableString(content);
            // Number and unit get separate theme colors and separate sizes, 36 dip and 34 dip.
            labelTitle.setSpan(new ForegroundColorSpan(ThemeAttributes.resolveThemeAttribute(this, R.attr.be)), 0, String.valueOf(fileSize.number).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            labelTitle.setSpan(new ForegroundColorSpan(ThemeAttributes.resolveThemeAttribute(this, R.attr.bf)), String.valueOf(fileSize.number).length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            labelTitle.setSpan(new AbsoluteSizeSpan(36, true), 0, String.valueOf(fileSize.number).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            labelTitle.setSpan(new AbsoluteSizeSpan(34, true), String.valueOf(fileSize.number).length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            DonePageLauncher.startDonePage(this, "MemoryBoost", getString(R.string.ur), labelTitle, getString(R.string.dz));
        } else {
            String desc = getString(R.string.e0);
            SpannableString labelSubtitle = new SpannableString(desc);
            labelSubtitle.setSpan(new ForegroundColorSpan(ScreenUtils.getColor(R.color.mf)), 0, labelSubtitle.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            DonePageLauncher.startDonePage(this, "MemoryBoost", getString(R.string.ur), null, labelSubtitle);
        }
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected final void applyToolbarColor() {
        // On KitKat and later the status bar is made translucent, so the root is padded by the
        // status bar height to keep its content below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarTinter.applyTranslucentStatusBar(this);
            StatusBarTinter.applyStatusBarTint(this);
            findViewById(R.id.af6).setPadding(0, StatusBarTinter.getStatusBarHeight(this), 0, 0);
        }
    }
}
