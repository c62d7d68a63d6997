/*
 * Shows the finished screen after a CPU cooling run as a timed sequence, then hands off to the
 * shared done page. The handler posts the stages in order. At 500 ms the thermometer, content and
 * text fade in over 350 ms. About 225 ms later the thermometer level animates and the Lottie
 * animation plays. After 2250 ms more, everything fades out over 225 ms. The two flags, resumed
 * and pendingFinish, hold the final step until the activity is in the foreground, and onDestroy
 * clears any stage not yet posted.
 */
package com.bridazo.test.module.cpucooler;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.DecelerateInterpolatorCompat;
import com.solvivan.rocket.applock.free.DonePageLauncher;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.cpucooler.view.CpuThermometerView;
import com.bridazo.test.view.LottieView;

public class CpuCoolerThermometerActivity extends HSAppCompatActivity {

    LottieView lottieView;
    CpuThermometerView thermometerView;
    View contentView;
    TextView titleView;
    TextView subtitleView;
    TextView statusView;
    /**
     * resumed follows onResume/onPause; pendingFinish becomes true once the fade-out ends, and
     * whichever of the two happens second calls finishWithReport.
     */
    boolean resumed = false;
    boolean pendingFinish = false;
    /**
     * Runs every delayed stage of the sequence, which lets onDestroy drop all of them with one
     * call.
     */
    final Handler handler = new Handler();

    @Override
    public final int getThemeResId() {
        return R.style.v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at);
        StatusBarTinter.setStatusBarColor(this, ColorUtils.getColor(this, R.color.mi));
        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setTitle(getString(R.string.ho));
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lottieView = (LottieView) findViewById(R.id.al8);
        lottieView.setLottieRawRes(R.raw.g);
        thermometerView = (CpuThermometerView) findViewById(R.id.k4);
        // The thermometer starts 60 px low so the fade-in can slide it back up to 0.
        thermometerView.setTranslationY(60);
        contentView = findViewById(R.id.an1);
        titleView = (TextView) findViewById(R.id.apb);
        subtitleView = (TextView) findViewById(R.id.apc);
        statusView = (TextView) findViewById(R.id.ap_);
        DonePageLauncher.initDonePage();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ValueAnimator showAppListAnimator = ValueAnimator.ofFloat(0, 1);
                showAppListAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        float progress = animation.getAnimatedFraction();
                        thermometerView.setAlpha(progress);
                        // Progress from 0 to 1 moves the offset from 60 to 0; halfway through it
                        // is 30.
                        thermometerView.setTranslationY((1 - progress) * 60);
                        contentView.setAlpha(progress);
                    }
                });
                showAppListAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        thermometerView.setVisibility(View.VISIBLE);
                    }
                });
                showAppListAnimator.setDuration(350);
                ValueAnimator titleAnimator = ValueAnimator.ofFloat(0, 1);
                titleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = animation.getAnimatedFraction();
                        titleView.setAlpha(progress);
                        subtitleView.setAlpha(progress);
                        statusView.setAlpha(progress);
                    }
                });
                titleAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // When coming from a clean, the title and subtitle are shown; otherwise
                        // the status text is set to R.string.hr instead. The status view is made
                        // visible in both cases.
                        if (getIntent().getBooleanExtra("EXTRA_KEY_FROM_CLEAN", false)) {
                            titleView.setVisibility(View.VISIBLE);
                            subtitleView.setVisibility(View.VISIBLE);
                        } else {
                            statusView.setText(getString(R.string.hr));
                        }
                        statusView.setVisibility(View.VISIBLE);
                    }
                });
                titleAnimator.setDuration(350);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(showAppListAnimator, titleAnimator);
                // When not coming from a clean, the thermometer and content start fading 400 ms
                // after the text, so the text appears first.
                if (!getIntent().getBooleanExtra("EXTRA_KEY_FROM_CLEAN", false)) {
                    showAppListAnimator.setStartDelay(400);
                }
                animatorSet.start();
                AnalyticsTracker.logEvent("CPU_DoneAnimation_Viewed");
                // Runs 225 ms after the fade-ins start, about 725 ms after onCreate.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Lower the thermometer's level from 5 to a fifth of its maximum
                        CpuThermometerView view = thermometerView;
                        // With a viewSize of 300 the level ends at 60.
                        ValueAnimator levelAnimator = ValueAnimator.ofFloat(5.0F, 0.2F * view.viewSize);
                        levelAnimator.addUpdateListener(new CpuThermometerView.LevelUpdateListener(view));
                        levelAnimator.addListener(new CpuThermometerView.ShowOnStartListener(view));
                        levelAnimator.setInterpolator(new DecelerateInterpolatorCompat());
                        levelAnimator.setDuration(2250L).start();
                        lottieView.playAnimation(false);
                        // The 2250 ms delay equals the level animator's duration, so the fade-out
                        // begins as the level settles, about 2975 ms after onCreate.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float progress = animation.getAnimatedFraction();
                                        thermometerView.setAlpha(1 - progress);
                                        contentView.setAlpha(1 - progress);
                                        titleView.setAlpha(1 - progress);
                                        subtitleView.setAlpha(1 - progress);
                                        statusView.setAlpha(1 - progress);
                                        lottieView.setAlpha(1 - progress);
                                    }
                                });
                                valueAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // If the activity is paused when the fade ends, only the
                                        // flag is set, and onResume finishes later; the done page
                                        // is never started while the activity is in the
                                        // background.
                                        pendingFinish = true;
                                        if (resumed) {
                                            finishWithReport();
                                        }
                                    }
                                });
                                valueAnimator.setDuration(225).start();
                            }
                        }, 2250);
                    }
                }, 225);
            }
        }, 500);

    }

    /**
     * Builds the report and leaves: marks its own intent when coming from a clean, opens the done
     * page under the "CpuCooler" tag with the R.string.ho title, then finishes with the same
     * R.anim.ae animation for enter and exit.
     */
    final void finishWithReport() {
        boolean fromClean = getIntent().getBooleanExtra("EXTRA_KEY_FROM_CLEAN", false);
        if (fromClean) {
            getIntent().putExtra("EXTRA_KEY_IS_FROM_CPU_COOLER_CLEAN_PAGE", true);
        }
        // This reads the same extra as fromClean, so the description is R.string.hp after a clean
        // and R.string.hr otherwise.
        String reportDesc = getIntent().getBooleanExtra("EXTRA_KEY_FROM_CLEAN", false) ? getString(R.string.hp) : getString(R.string.hr);

        DonePageLauncher.startDonePage(CpuCoolerThermometerActivity.this, "CpuCooler", getString(R.string.ho), null, reportDesc);
        finish();
        overridePendingTransition(R.anim.ae, R.anim.ae);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation closes the page directly without opening the done page; onDestroy
                // then drops the stages still waiting.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only posted runnables are removed; an animator already running keeps going, but its end
        // listener calls finishWithReport only when resumed, and onPause has already cleared that
        // flag.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Returning to the page after the fade-out has ended finishes it at once through the
        // deferred path.
        if (pendingFinish) {
            finishWithReport();
        }
    }
}
