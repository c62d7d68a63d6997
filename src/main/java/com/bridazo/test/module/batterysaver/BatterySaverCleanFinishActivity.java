/*
 * Shows the battery saver result screen. It reads an integer extra, sets up the toolbar, hides
 * four score and summary views, then shows either a plain message or a styled number line. A
 * runnable posted from onCreate fades in and pops the icons. After a pause it fades the screen out
 * and hands off to a done page. The paused and pendingFinish flags let onPause and onResume hold
 * that hand-off back until the activity is in the foreground again.
 */
package com.bridazo.test.module.batterysaver;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.DonePageLauncher;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ScreenUtils;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.HSAppCompatActivity;

public class BatterySaverCleanFinishActivity extends HSAppCompatActivity {

    /**
     * The star trio: all three rise 15 dp together, starIcon fades in with backgroundIcon, and
     * leftIcon and rightIcon fade in later on their own delays.
     */
    ImageView starIcon;
    ImageView leftIcon;
    ImageView rightIcon;

    /**
     * backgroundIcon fades in alongside starIcon, iconOne to iconThree pop in by scaling, and
     * contentLayout and summaryText fade in first and out at the end.
     */
    ImageView backgroundIcon;
    ImageView iconOne;
    ImageView iconTwo;
    ImageView iconThree;
    ViewGroup contentLayout;
    TextView summaryText;

    /**
     * Read once in onCreate; 0 picks the plain message both on this screen and in
     * finishWithFeedback.
     */
    private int appSize;
    /**
     * paused is true between onPause and onResume; pendingFinish records that the fade-out ended
     * while paused, so onResume must finish instead.
     */
    boolean paused = false;
    boolean pendingFinish = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the launching intent carries no such extra, which takes the
        // plain-message path below.
        appSize = getIntent().getIntExtra(
                "INTENT_EXTRA_APP_SIZE", 0);
        setContentView(R.layout.al);
        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.co));
        toolbar.setTitle(getResources().getString(R.string.dk));
        // The vector icon is tinted with SRC_ATOP so it draws in the given color whatever its own
        // fill is.
        Drawable icon = VectorDrawableCompat
                .create(getResources(), R.drawable.eh, null);
        icon.setColorFilter(getResources().getColor(R.color.ck),
                PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(icon);
        setSupportActionBar(toolbar);
        // Shows the up arrow; taps on it reach onOptionsItemSelected as android.R.id.home.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);









        iconTwo = (ImageView) findViewById(R.id.tc);
        iconThree = (ImageView) findViewById(R.id.ahy);
        iconOne = (ImageView) findViewById(R.id.an8);
        leftIcon = (ImageView) findViewById(R.id.st);
        rightIcon = (ImageView) findViewById(R.id.sv);
        starIcon = (ImageView) findViewById(R.id.ss);
        backgroundIcon = (ImageView) findViewById(R.id.i8);
        contentLayout = (ViewGroup) findViewById(R.id.afj);
        TextView scoreSummary = (TextView) findViewById(R.id.afh);
        TextView scoreText = (TextView) findViewById(R.id.afi);
        TextView smartSummary = (TextView) findViewById(R.id.afk);
        TextView smartText = (TextView) findViewById(R.id.afl);
        summaryText = (TextView) findViewById(R.id.ra);
        // All four views start hidden; only smartSummary is shown again, and only when appSize is
        // non-zero.
        scoreSummary.setVisibility(View.GONE);
        scoreText.setVisibility(View.GONE);
        smartSummary.setVisibility(View.GONE);
        smartText.setVisibility(View.GONE);
        if (appSize == 0) {
            summaryText.setText(getString(R.string.k2));
        } else {
            smartSummary.setVisibility(View.VISIBLE);
            // The span ranges assume the formatted text starts with the number followed by one
            // separator character. For appSize 12, chars 0 to 2 ("12") get color ho at 40 dp, char
            // 2 is left unstyled, and chars 3 to the end get color ic at 24 dp.
            String summaryContent = getString(R.string.di, appSize);
            SpannableString summarySpannable = new SpannableString(summaryContent);

            summarySpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ho)), 0, String.valueOf(appSize).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            summarySpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ic)), String.valueOf(appSize).length()+1, summaryContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true argument makes the size dip-based, so the number scales with screen
            // density.
            summarySpannable.setSpan(new AbsoluteSizeSpan(40,true), 0, String.valueOf(appSize).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            summarySpannable.setSpan(new AbsoluteSizeSpan(24,true), String.valueOf(appSize).length()+1, summaryContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            smartSummary.setText(summarySpannable);
        }


        // Runs on the main thread 20 ms later, after onCreate has returned. All the delays below
        // count from this point.
        starIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnalyticsTracker.logEvent("Battery_DoneAnimation_Viewed");
                // Started on its own, outside the set, so the content and summary reach full
                // opacity after 300 ms.
                ValueAnimator iconLayoutAlphaAnimation = ValueAnimator.ofFloat(0f, 1f);
                iconLayoutAlphaAnimation.setDuration(300);
                iconLayoutAlphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (float) animation.getAnimatedValue();
                        contentLayout.setAlpha(alpha);
                        summaryText.setAlpha(alpha);
                    }
                });
                iconLayoutAlphaAnimation.start();

                ValueAnimator starAlphaAnimation = ValueAnimator.ofFloat(0f, 1f);
                starAlphaAnimation.setDuration(500);
                starAlphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        backgroundIcon.setAlpha((Float) animation.getAnimatedValue());
                        starIcon.setAlpha((Float) animation.getAnimatedValue());
                    }
                });


                // A negative translation moves the views up, reaching 15 dp above their layout
                // position after 800 ms.
                ValueAnimator starVerticalTranslateAnimation = ValueAnimator.ofFloat(0f, -ScreenUtils.dpToPx(15));
                starVerticalTranslateAnimation.setDuration(800);
                starVerticalTranslateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float translationY = (float) animation.getAnimatedValue();
                        starIcon.setTranslationY(translationY);
                        leftIcon.setTranslationY(translationY);
                        rightIcon.setTranslationY(translationY);
                    }
                });
                // Within the set, leftIcon fades in from 500 ms to 800 ms. Its start is also the
                // trigger for the icon pops below.
                ValueAnimator vectorStarAlphaAnimation = ValueAnimator.ofFloat(0f, 1f);
                vectorStarAlphaAnimation.setDuration(300);
                vectorStarAlphaAnimation.setStartDelay(500);
                vectorStarAlphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        leftIcon.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
                vectorStarAlphaAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Staggers the pops 50, 150 and 290 ms after leftIcon starts fading, that
                        // is about 550, 650 and 790 ms into the set. Each goes from 0 to 1.2 and
                        // back to 1 over 500 ms, so it overshoots before settling, and the
                        // deceleration slows the end of the run.
                        for (final View iconView : new View[]{iconOne, iconTwo, iconThree}) {
                            long delay;
                            if (iconView == iconOne) {
                                delay = 50;
                            } else if (iconView == iconTwo) {
                                delay = 150;
                            } else {
                                delay = 290;
                            }
                            ValueAnimator scaleXYAnimation = ValueAnimator.ofFloat(0f, 1.2f, 1f);
                            scaleXYAnimation.setDuration(500);
                            scaleXYAnimation.setStartDelay(delay);
                            scaleXYAnimation.setInterpolator(new DecelerateInterpolator());
                            scaleXYAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float scaleXY = (float) animation.getAnimatedValue();
                                    iconView.setScaleX(scaleXY);
                                    iconView.setScaleY(scaleXY);
                                }
                            });
                            scaleXYAnimation.start();
                        }
                    }
                });

                // rightIcon fades in from 350 ms to 600 ms, before leftIcon starts, so the side
                // stars appear right one first.
                ValueAnimator rightIconAlphaAnimation = ValueAnimator.ofFloat(0f, 1f);
                rightIconAlphaAnimation.setDuration(250);
                rightIconAlphaAnimation.setStartDelay(350);
                rightIconAlphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        rightIcon.setAlpha((Float) animation.getAnimatedValue());
                    }
                });

                // playTogether starts all four animators at once; only their own start delays
                // stagger them.
                AnimatorSet iconAnimatorSet = new AnimatorSet();
                iconAnimatorSet.playTogether(starAlphaAnimation, starVerticalTranslateAnimation, vectorStarAlphaAnimation,rightIconAlphaAnimation);
                iconAnimatorSet.start();

                // Fades view sw from 1 to 0. The end of this animator decides when the screen
                // leaves.
                ObjectAnimator finishAlphaAnimator = ObjectAnimator.ofFloat(findViewById(R.id.sw), "alpha", new float[]{1f, 0f});
                finishAlphaAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // While paused, launching the done page is put off to onResume.
                        if (paused) {
                            pendingFinish = true;
                        } else {
                            finishWithFeedback();
                        }
                    }
                });
                // Has no duration of its own; the set's 225 ms applies to it and to the fade
                // above.
                ValueAnimator finishIconAlphaAnimator = ValueAnimator.ofFloat(1f, 0f);
                finishIconAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        contentLayout.setAlpha((Float) animation.getAnimatedValue());
                        summaryText.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
                AnimatorSet finishAnimationSet = new AnimatorSet();
                // The fade-out begins 2500 ms after the runnable runs and ends about 2725 ms in.
                // This is well after every fade-in and pop, the last of which ends near 1290 ms.
                finishAnimationSet.setStartDelay(2500);
                finishAnimationSet.setDuration(225);
                finishAnimationSet.playTogether(finishAlphaAnimator, finishIconAlphaAnimator);
                finishAnimationSet.start();
            }
        }, 20);
    }

    /**
     * Chooses the description by the same appSize == 0 test as onCreate and opens the done page
     * with the toolbar title. It then finishes, so going back does not return to this screen.
     */
    final void finishWithFeedback() {
        String desc = appSize == 0 ? getString(R.string.k3)
                : getString(R.string.df);
        DonePageLauncher.startDonePage(BatterySaverCleanFinishActivity.this, "BatterySaver", getString(R.string.dk), null,desc);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen directly, without opening the done page.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final int getThemeResId() {
        return R.style.r;
    }

    @Override
    protected final void applyToolbarColor() {
        // From KitKat on, the status bar is made translucent and tinted, so the content would draw
        // under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarTinter.applyTranslucentStatus(this);
            StatusBarTinter.applyStatusBarTint(this);
            // Push the content below the status bar
            findViewById(R.id.af6).setPadding(0, StatusBarTinter.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set after super, so an animation end that arrives from now on is deferred.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Carries out a hand-off that was deferred while paused. paused is cleared only
        // afterwards.
        if (pendingFinish) {
            finishWithFeedback();
        }
        paused = false;
    }
}
