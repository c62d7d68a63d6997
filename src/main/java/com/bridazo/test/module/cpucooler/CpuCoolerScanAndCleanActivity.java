/*
 * Plays a timed animation for a cooling screen, then hands off to CpuCoolerThermometerActivity. A
 * circle and its glow fade in and spin, the status text appears, two bubbles drift, five icon
 * slots fly along curves into the circle, and then everything fades out. Separately, onCreate
 * registers a callback with the memory scanner holder. When that callback reports success, the
 * list is passed to cleanMemory. Its progress fills the icon slots, and its success records clean
 * state in CpuContentProvider. Only the end of the animation triggers navigation, through
 * pendingFinish and resumed, and cleaning progress never does.
 */
package com.bridazo.test.module.cpucooler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AppFilterManager;
import com.solvivan.rocket.applock.free.AppIconUtils;
import com.solvivan.rocket.applock.free.AppMemoryScanner;
import com.solvivan.rocket.applock.free.BezierEvaluator;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.CommonUtils;
import com.solvivan.rocket.applock.free.DonePageLauncher;
import com.solvivan.rocket.applock.free.InterpolatorFactory;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.HSAppCompatActivity;

import java.util.List;

/**
 * CPU冷却精灵清理Activity
 */
public class CpuCoolerScanAndCleanActivity extends HSAppCompatActivity {

    /**
     * Supplies the theme resource to HSAppCompatActivity in place of setting a theme in onCreate.
     */
    @Override
    public final int getThemeResId() {
        return R.style.u;
    }

    /**
     * Kept as a field so onDestroy can pass the same instance to removeCallback that onCreate
     * passed to addCallback.
     */
    private AppMemoryScanner.MemoryCleanCallback cleanCallback;

    View circleView;
    View glowView;
    ImageView[] flyingIcons;

    TextView statusText;

    /**
     * The finish animation sets pendingFinish, but it navigates only when resumed is true. A
     * finish that lands while the screen is paused waits for onStart or onResume.
     */
    boolean resumed = false;
    /**
     * Cleared at the start of navigateToThermometer, so the hand-off runs once per finish even
     * though onStart, onResume and the animation end all check it.
     */
    boolean pendingFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as);
        StatusBarTinter.tint(this, ColorUtils.getColor(this, R.color.mi));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.ho));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Five slots, matching the five view ids below and the progress <= 5 check in the clean
        // callback.
        flyingIcons = new ImageView[5];

        circleView = findViewById(R.id.hc);
        glowView = findViewById(R.id.abo);
        // These starting values equal the first frame of the delayed animations (circle alpha 0 at
        // scale 0.5, glow at scale 0.8), so nothing flashes at full size during the 500 ms wait.
        circleView.setAlpha(0);
        glowView.setAlpha(0);
        circleView.setScaleX(0.5f);
        circleView.setScaleY(0.5f);
        glowView.setScaleX(0.8f);
        glowView.setScaleY(0.8f);

        flyingIcons[0] = (ImageView) findViewById(R.id.a4p);
        flyingIcons[1] = (ImageView) findViewById(R.id.a4q);
        flyingIcons[2] = (ImageView) findViewById(R.id.a4r);
        flyingIcons[3] = (ImageView) findViewById(R.id.a4s);
        flyingIcons[4] = (ImageView) findViewById(R.id.a4t);

        statusText = ((TextView) findViewById(R.id.ap9));
        // Hidden here and faded in only after the circle has appeared.
        statusText.setAlpha(0);

        // Delays the whole sequence by 500 ms; the Handler is created on the UI thread, so run()
        // executes there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 冷却球显现
                ValueAnimator alphaAnimation = ValueAnimator.ofFloat(0f, 1f);
                // Runs for 300 ms at the start of the set. Alpha and scale share the interpolated
                // fraction, so at fraction 0.5 the circle is half opaque and scaled 0.5 + 0.5 *
                // 0.5 = 0.75.
                alphaAnimation.setDuration(300);
                alphaAnimation.setInterpolator(new DecelerateInterpolator());
                alphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        circleView.setAlpha((float)animation.getAnimatedValue());
                        circleView.setScaleX((float)(0.5 + 0.5 * animation.getAnimatedFraction()));
                        circleView.setScaleY((float)(0.5 + 0.5 * animation.getAnimatedFraction()));
                    }
                });
                // Chains the next steps: the circle fade-in ends, then the text fades in, then the
                // bubbles and icons start.
                alphaAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ValueAnimator textAlphaAnimation = ValueAnimator.ofFloat(0f, 1f);
                        textAlphaAnimation.setDuration(300);
                        textAlphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                statusText.setAlpha((float)animation.getAnimatedValue());
                            }
                        });
                        textAlphaAnimation.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The bubble moves down 30 dp over 1400 ms while rotating up to 30
                                // degrees and growing from 0.9 to 1.0 scale.
                                ValueAnimator flyAnimation1 = ValueAnimator.ofFloat(0f, CommonUtils.dpToPx(30));
                                final View bubble1 = findViewById(R.id.ad3);

                                flyAnimation1.setDuration(1400);
                                flyAnimation1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        bubble1.setTranslationY((float) animation.getAnimatedValue());
                                        bubble1.setRotation(30 * animation.getAnimatedFraction());

                                        bubble1.setScaleX((float)(0.9f + 0.1f * animation.getAnimatedFraction()));
                                        bubble1.setScaleY((float)(0.9f + 0.1f * animation.getAnimatedFraction()));
                                        // Alpha ramps over the first 20 percent, holds at 0.76,
                                        // and fades over the last 20 percent. At fraction 0.1 it
                                        // is 0.1 * 0.76 / 0.2 = 0.38, and at fraction 0.9 it is
                                        // 0.76 * (1 - 0.1 / 0.2) = 0.38.
                                        if (animation.getAnimatedFraction() < 0.2f) {
                                            bubble1.setAlpha(animation.getAnimatedFraction() * 0.76f / 0.2f);
                                        } else if (animation.getAnimatedFraction() > 0.8f) {
                                            bubble1.setAlpha(0.76f * (1 - (animation.getAnimatedFraction() - 0.8f) / (1 - 0.8f)));
                                        } else {
                                            bubble1.setAlpha(0.76f);
                                        }
                                    }
                                });

                                ValueAnimator flyAnimation2 = ValueAnimator.ofFloat(0f, CommonUtils.dpToPx(30));
                                final View bubble2 = findViewById(R.id.a37);
                                flyAnimation2.setDuration(1400);
                                // Starts 300 ms after the first bubble. It also rotates the
                                // opposite way, is smaller (0.6 to 0.8 scale), and peaks at a
                                // fainter 0.3 alpha.
                                flyAnimation2.setStartDelay(300);
                                flyAnimation2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        bubble2.setTranslationY((float) animation.getAnimatedValue());
                                        bubble2.setRotation(-30 * animation.getAnimatedFraction());

                                        bubble2.setScaleX((float)(0.6f + 0.2f * animation.getAnimatedFraction()));
                                        bubble2.setScaleY((float)(0.6f + 0.2f * animation.getAnimatedFraction()));

                                        if (animation.getAnimatedFraction() < 0.2f) {
                                            bubble2.setAlpha(animation.getAnimatedFraction() * 0.3f / 0.2f);
                                        } else if (animation.getAnimatedFraction() > 0.8f) {
                                            bubble2.setAlpha(0.3f * (1 - (animation.getAnimatedFraction() - 0.8f) / (1 - 0.8f)));
                                        } else {
                                            bubble2.setAlpha(0.3f);
                                        }
                                    }
                                });
                                AnimatorSet flyAnimation = new AnimatorSet();
                                flyAnimation.playTogether(flyAnimation1, flyAnimation2);
                                // The set delay of 1000 ms applies to both bubbles, so the second
                                // bubble begins 1300 ms after the text finishes fading in.
                                flyAnimation.setStartDelay(1000);
                                flyAnimation.start();

                                // Called here rather than in onCreate because
                                // startIconsFlyAnimation reads view positions and sizes at call
                                // time. By now at least 1100 ms have passed since creation.
                                startIconsFlyAnimation();
                            }
                        });
                        textAlphaAnimation.start();
                    }
                });

                // The first spin stage takes the circle and glow to -16 degrees in 600 ms at a
                // constant rate. Its end listener then starts a second stage.
                ValueAnimator rotateAnimation = ValueAnimator.ofFloat(0, -16);
                rotateAnimation.setDuration(600);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        circleView.setRotation((Float)animation.getAnimatedValue());
                        glowView.setRotation((Float)animation.getAnimatedValue());
                    }
                });

                // 冷却球旋转
                rotateAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 要继续晃动咯
                        ValueAnimator rotateAnimation = ValueAnimator.ofFloat(-18, -520);
                        rotateAnimation.setDuration(3800);
                        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                        rotateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                circleView.setRotation((Float)animation.getAnimatedValue());
                                glowView.setRotation((Float)animation.getAnimatedValue());
                            }
                        });
                        rotateAnimation.start();
                    }
                });

                // Starts 3400 ms into the set and takes 300 ms, fading the circle and glow from 1
                // to 0 while they are still spinning.
                ValueAnimator finishAnimation = ValueAnimator.ofFloat(1, 0);
                finishAnimation.setDuration(300);
                finishAnimation.setStartDelay(3400);
                finishAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        circleView.setAlpha((Float)animation.getAnimatedValue());
                        glowView.setAlpha((float)animation.getAnimatedValue());
                    }
                });
                finishAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Animates 0 to 1, but the listener writes 1 - value, so this is a 200 ms
                        // fade-out of the status text.
                        ValueAnimator textAlphaAnimation = ValueAnimator.ofFloat(0f, 1f);
                        textAlphaAnimation.setDuration(200);
                        textAlphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float value = (float)animation.getAnimatedValue();
                                statusText.setAlpha(1 - value);
                            }
                        });
                        textAlphaAnimation.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The flag is set before the resumed check. If the screen is
                                // paused now, onStart or onResume performs the navigation later
                                // instead of it being lost.
                                pendingFinish = true;
                                if (resumed) {
                                    navigateToThermometer();
                                }
                            }
                        });
                        textAlphaAnimation.start();
                    }
                });

                ValueAnimator alphaAnimation2 = ValueAnimator.ofFloat(0f, 1f);
                alphaAnimation2.setDuration(300);
                // The glow starts 100 ms after the circle and grows from 0.8 to 1.0 scale. At
                // fraction 0.5 its scale is 0.9.
                alphaAnimation2.setStartDelay(100);
                alphaAnimation2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        glowView.setAlpha((float)animation.getAnimatedValue());
                        glowView.setScaleX((float)(0.8f + 0.2 * animation.getAnimatedFraction()));
                        glowView.setScaleY((float)(0.8f + 0.2 * animation.getAnimatedFraction()));
                    }
                });

                AnimatorSet set = new AnimatorSet();
                // All four animators begin together, and their own start delays stagger them.
                // Follow-up steps (the text fade, the second spin, the text fade-out) are started
                // from end listeners, not from this set.
                set.playTogether(alphaAnimation, rotateAnimation, alphaAnimation2, finishAnimation);
                set.start();
            }
        }, 500);

        // Configures the shared scanner holder with the filter config before this screen's
        // callback is registered.
        AppMemoryScanner.ScannerHolder.getInstance().setConfig(AppFilterManager.getFilterConfig());

        cleanCallback = new AppMemoryScanner.MemoryCleanCallback() {
            @Override
            public void onFailed(int errorCode, String msg) {
            }

            @Override
            public void onProgressUpdated(int progress, int total, HSAppMemory appMemory) {
            }

            // Only a successful scan leads to cleaning. The scan's failure and progress events are
            // ignored here.
            @Override
            public void onSucceeded(List<HSAppMemory> list, long duration) {
                AppMemoryScanner.ScannerHolder.getInstance().cleanMemory(list, new AppMemoryScanner.MemoryCleanCallback() {
                    @Override
                    public void onProgressUpdated(int progress, int total, HSAppMemory appMemory) {
                        // Progress values 1 through 5 map to slots 0 through 4, and later progress
                        // values leave the slots unchanged. The slot's alpha is still driven by
                        // the fly animation; only the icon and visibility are set here.
                        if (progress <= 5) {
                            Drawable icon = AppIconUtils.getAppIcon(appMemory.getPackageName());
                            // A package with no icon gets a hidden slot, so the fly animation
                            // moves an invisible view.
                            if (icon == null) {
                                flyingIcons[progress - 1].setVisibility(View.INVISIBLE);
                            } else {
                                flyingIcons[progress - 1].setBackgroundDrawable(icon);
                                flyingIcons[progress - 1].setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {

                    }

                    @Override
                    public void onSucceeded(List<HSAppMemory> results, long duration) {
                        // 记录
                        CpuContentProvider.setHasCleanedInSession(true);
                        // These writes go to CpuContentProvider only after cleanMemory reports
                        // success. A failed clean leaves the count, session flags and last-cleaned
                        // time untouched.
                        CpuContentProvider.incrementCleanCount();
                        CpuContentProvider.setCleanResultValidInSession(true);
                        // Stored as wall-clock milliseconds since the epoch.
                        CpuContentProvider.setLastCleanedTime(System.currentTimeMillis());

                    }
                });
            }
        };

        AppMemoryScanner.ScannerHolder.getInstance().addCallback(cleanCallback);

        DonePageLauncher.initDonePage();
    }

    // 应用图标沿曲线依次飞入冷却球
    void startIconsFlyAnimation() {
        // Each icon flies on a quadratic curve from its current position to the circle's centre.
        // The five animations share the 800 ms duration and easing, and they start 200 ms apart.
        float x0 = flyingIcons[0].getX();
        float y0 = flyingIcons[0].getY();
        PointF start0 = new PointF(x0, y0);
        // This end point centres the icon on the circle. For example, circle left 100 and width
        // 200 with icon width 40 gives 100 + 100 - 20 = 180. The widths are ints, so each half is
        // truncated.
        float endX0 = circleView.getLeft() + circleView.getWidth() / 2 - flyingIcons[0].getWidth() / 2;
        float endY0 = circleView.getTop() + circleView.getHeight() / 2 - flyingIcons[0].getHeight() / 2;
        PointF end0 = new PointF(endX0, endY0);
        // The control point sits at the end x and the start y, so icon 0 first heads sideways and
        // then curves down into the circle.
        PointF control0 = new PointF(endX0, y0);
        ValueAnimator iconAnimation0 = ValueAnimator.ofObject(new BezierEvaluator(control0), start0, end0);
        iconAnimation0.setDuration(800);
        iconAnimation0.setStartDelay(200);
        iconAnimation0.setInterpolator(InterpolatorFactory.create(0.4f, 0f, 0.6f, 1f));
        iconAnimation0.addUpdateListener(createIconUpdateListener(0));

        float x1 = flyingIcons[1].getX();
        float y1 = flyingIcons[1].getY();
        PointF start1 = new PointF(x1, y1);
        float endX1 = circleView.getLeft() + circleView.getWidth() / 2 - flyingIcons[1].getWidth() / 2;
        float endY1 = circleView.getTop() + circleView.getHeight() / 2 - flyingIcons[1].getHeight() / 2;
        PointF end1 = new PointF(endX1, endY1);
        // The control point is the mirror of icon 0's: the start x and the end y, so this icon
        // drops first and then swings across.
        PointF control1 = new PointF(x1, endY1);
        ValueAnimator iconAnimation1 = ValueAnimator.ofObject(new BezierEvaluator(control1), start1, end1);
        iconAnimation1.setDuration(800);
        iconAnimation1.setStartDelay(400);
        iconAnimation1.setInterpolator(InterpolatorFactory.create(0.4f, 0f, 0.6f, 1f));
        iconAnimation1.addUpdateListener(createIconUpdateListener(1));

        float x2 = flyingIcons[2].getX();
        float y2 = flyingIcons[2].getY();
        PointF start2 = new PointF(x2, y2);
        float endX2 = circleView.getLeft() + circleView.getWidth() / 2 - flyingIcons[2].getWidth() / 2;
        float endY2 = circleView.getTop() + circleView.getHeight() / 2 - flyingIcons[2].getHeight() / 2;
        PointF end2 = new PointF(endX2, endY2);
        // The control point lies 40 dp to the right of the start, halfway down the vertical span,
        // so the path bows outward before reaching the centre.
        PointF control2 = new PointF(x2 + CommonUtils.dpToPx(40), (y2 + endY2) / 2f);
        ValueAnimator iconAnimation2 = ValueAnimator.ofObject(new BezierEvaluator(control2), start2, end2);
        iconAnimation2.setDuration(800);
        iconAnimation2.setStartDelay(600);
        iconAnimation2.setInterpolator(InterpolatorFactory.create(0.4f, 0f, 0.6f, 1f));
        iconAnimation2.addUpdateListener(createIconUpdateListener(2));

        float x3 = flyingIcons[3].getX();
        float y3 = flyingIcons[3].getY();
        PointF start3 = new PointF(x3, y3);
        float endX3 = circleView.getLeft() + circleView.getWidth() / 2 - flyingIcons[3].getWidth() / 2;
        float endY3 = circleView.getTop() + circleView.getHeight() / 2 - flyingIcons[3].getHeight() / 2;
        PointF end3 = new PointF(endX3, endY3);
        PointF control3 = new PointF(endX3, y3);
        ValueAnimator iconAnimation3 = ValueAnimator.ofObject(new BezierEvaluator(control3), start3, end3);
        iconAnimation3.setDuration(800);
        iconAnimation3.setStartDelay(800);
        iconAnimation3.setInterpolator(InterpolatorFactory.create(0.4f, 0f, 0.6f, 1f));
        iconAnimation3.addUpdateListener(createIconUpdateListener(3));

        float x4 = flyingIcons[4].getX();
        float y4 = flyingIcons[4].getY();
        PointF start4 = new PointF(x4, y4);
        float endX4 = circleView.getLeft() + circleView.getWidth() / 2 - flyingIcons[4].getWidth() / 2;
        float endY4 = circleView.getTop() + circleView.getHeight() / 2 - flyingIcons[4].getHeight() / 2;
        PointF end4 = new PointF(endX4, endY4);
        // The control point lies 30 dp below the end's level, so the icon dips past the circle
        // before rising into it.
        PointF control4 = new PointF(x4, endY4 + CommonUtils.dpToPx(30));
        ValueAnimator iconAnimation4 = ValueAnimator.ofObject(new BezierEvaluator(control4), start4, end4);
        iconAnimation4.setDuration(800);
        iconAnimation4.setStartDelay(1000);
        iconAnimation4.setInterpolator(InterpolatorFactory.create(0.4f, 0f, 0.6f, 1f));
        iconAnimation4.addUpdateListener(createIconUpdateListener(4));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(iconAnimation0, iconAnimation1, iconAnimation2, iconAnimation3, iconAnimation4);
        set.start();
    }

    /**
     * Builds the per-frame handler for one slot. The index is captured, so each animator drives
     * only its own icon.
     */
    private ValueAnimator.AnimatorUpdateListener createIconUpdateListener(final int index) {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                flyingIcons[index].setX(point.x);
                flyingIcons[index].setY(point.y);
                // Each icon turns up to -130 degrees by the end of its flight.
                flyingIcons[index].setRotation(-130 * animation.getAnimatedFraction());
                // Alpha ramps in over the first 30 percent and fades over the last 40 percent. At
                // fraction 0.15 it is 0.15 / 0.3 = 0.5, and at fraction 0.8 it is 1 - 0.2 / 0.4 =
                // 0.5, so the icon vanishes as it reaches the centre.
                if (animation.getAnimatedFraction() < 0.3f) {
                    flyingIcons[index].setAlpha(animation.getAnimatedFraction() / 0.3f);
                } else if (animation.getAnimatedFraction() > 0.6f) {
                    flyingIcons[index].setAlpha(1 - (animation.getAnimatedFraction() - 0.6f) / (1 - 0.6f));
                } else {
                    flyingIcons[index].setAlpha(1);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addCallback in onCreate, so the callback, whose code uses this activity's
        // views, is unregistered when the activity is destroyed.
        AppMemoryScanner.ScannerHolder.getInstance().removeCallback(cleanCallback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up button closes the screen. The item is still passed to super and its result
            // returned.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any finish that arrives after this point is held in pendingFinish until the screen
        // resumes.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Handles a finish that arrived while paused. When onStart has already navigated,
        // pendingFinish is false and nothing happens here.
        if (pendingFinish) {
            navigateToThermometer();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run the navigation before resumed is set. The flag is then cleared, so the
        // following onResume does not start the activity twice.
        if (pendingFinish) {
            navigateToThermometer();
        }
    }

    final void navigateToThermometer() {
        // Cleared first so the lifecycle checks that follow cannot start a second hand-off.
        pendingFinish = false;

        Intent doneBroadcast = new Intent("notification_toggle.ACTION_CPU_COOLER_DONE");
        // setPackage limits delivery of this broadcast to receivers in this app's package.
        doneBroadcast.setPackage(getPackageName());
        sendBroadcast(doneBroadcast);

        Intent intent = new Intent(this, CpuCoolerThermometerActivity.class);
        // The extra tells CpuCoolerThermometerActivity that it was opened at the end of this
        // cleaning screen.
        intent.putExtra("EXTRA_KEY_FROM_CLEAN", true);
        startActivity(intent);
        finish();
        // Called right after startActivity and finish, so the same animation resource replaces the
        // default transition for both the entering and exiting screens.
        overridePendingTransition(R.anim.ae, R.anim.ae);
    }
}
