/*
 * Plays the battery-saver cleaning screen for the package names passed in "EXTRA_KEY_SCANNED_LIST"
 * and asks AppMemoryScanner to clean them. onCreate fills the toolbar and count labels, then posts
 * an animator chain: both icons fade and scale in, spin together, the second icon fades, then the
 * first icon, container and label fade out and the finish activity opens. During the spin the
 * label and container fade in, after which the clean starts and the count runs down to zero. The
 * paused and animationDone fields let onResume take over the final navigation when the chain ends
 * while paused.
 */
package com.bridazo.test.module.batterysaver;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AppMemoryScanner;
import com.solvivan.rocket.applock.free.CleanSessionState;
import com.solvivan.rocket.applock.free.DonePageLauncher;
import com.solvivan.rocket.applock.free.FadeInItemAnimator;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.HSAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class BatterySaverCleanActivity extends HSAppCompatActivity {

    ViewGroup containerView;
    ImageView iconView;
    TextView labelView;
    TextView countView;
    ImageView secondIconView;
    /**
     * Package names from the launching intent; its size fills both count labels, starts the
     * countdown and becomes the "INTENT_EXTRA_APP_SIZE" extra for the finish page.
     */
    List<String> scannedList;
    /**
     * True between onPause and the end of onResume; read by the last fade-out callback to decide
     * whether to navigate now.
     */
    boolean paused = false;
    /**
     * Set only when the animation chain ends while paused, so onResume knows to open the finish
     * page.
     */
    boolean animationDone = false;

    @Override
    public final int getThemeResId() {
        return R.style.r;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry this extra, because the list's size() is read a few
        // lines below.
        scannedList = getIntent().getStringArrayListExtra("EXTRA_KEY_SCANNED_LIST");

        setContentView(R.layout.ak);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.co));
        toolbar.setTitle(getResources().getString(R.string.dk));

        Drawable backArrow = VectorDrawableCompat.create(getResources(), R.drawable.eh, null);
        // SRC_ATOP tints only the arrow's drawn pixels with the color, leaving transparent areas
        // clear.
        backArrow.setColorFilter(getResources().getColor(R.color.ck), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backArrow);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        iconView = findViewById(R.id.eg);
        secondIconView = findViewById(R.id.ef);
        containerView = findViewById(R.id.jx);
        labelView = findViewById(R.id.kh);
        TextView tvTitle = findViewById(R.id.alt);
        countView = findViewById(R.id.i7);
        DonePageLauncher.initDonePage();
        tvTitle.setText(String.valueOf(scannedList.size()));
        countView.setText(String.valueOf(scannedList.size()));

        // Posting queues the chain on the UI thread so it starts after onCreate returns, once the
        // views are attached.
        iconView.post(new Runnable() {
            @Override
            public void run() {
                // One 0 to 1 value drives alpha and both scales, so each icon grows from nothing
                // while fading in over 300 ms.
                ValueAnimator animatorFadeIn = ValueAnimator.ofFloat(0f, 1f);
                animatorFadeIn.setDuration(300);
                animatorFadeIn.setInterpolator(new DecelerateInterpolator());
                animatorFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float animatedValue = (float) animation.getAnimatedValue();

                        iconView.setAlpha(animatedValue);
                        iconView.setScaleX(animatedValue);
                        iconView.setScaleY(animatedValue);

                        secondIconView.setAlpha(animatedValue);
                        secondIconView.setScaleX(animatedValue);
                        secondIconView.setScaleY(animatedValue);
                    }
                });
                animatorFadeIn.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // "Rotation" resolves to the view's setRotation; -1000 degrees is about
                        // 2.8 counter-clockwise turns over 915 + 1830 + 815 = 3560 ms.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(iconView, "Rotation", 0f, -1000f);
                        animator.setDuration((long) (915 + 1830 + 815)).setInterpolator(new AccelerateDecelerateInterpolator());
                        // Only the first icon's spin has an end listener; the second spin starts
                        // right after with the same duration and interpolator, so this end stands
                        // for both.
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(secondIconView, "alpha", 1f, 0f);
                                objectAnimator.setDuration(250);
                                objectAnimator.start();
                                // The listener is added after start(), which still works because
                                // the end callback comes later on the same thread.
                                objectAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // The last 150 ms fade takes the first icon, container and
                                        // label from 1 to 0 together.
                                        ValueAnimator animatorFadeOut = ValueAnimator.ofFloat(1f, 0f);
                                        animatorFadeOut.setDuration(150);
                                        animatorFadeOut.setInterpolator(new FadeInItemAnimator());
                                        animatorFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                float animatedValue = (float) animation.getAnimatedValue();
                                                iconView.setAlpha(animatedValue);
                                                containerView.setAlpha(animatedValue);
                                                labelView.setAlpha(animatedValue);
                                            }
                                        });
                                        animatorFadeOut.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                // While paused, the finish page is opened from onResume instead.
                                                if (paused) {
                                                    animationDone = true;
                                                } else {
                                                    // The extra carries the app count shown on this
                                                    // screen.
                                                    Intent intent = new Intent(BatterySaverCleanActivity.this, BatterySaverCleanFinishActivity.class);
                                                    intent.putExtra("INTENT_EXTRA_APP_SIZE", scannedList.size());
                                                    startActivity(intent);
                                                    // Passing 0, 0 suppresses the window transition so
                                                    // the finish page replaces this one with no
                                                    // animation.
                                                    overridePendingTransition(0, 0);
                                                    finish();
                                                }
                                            }
                                        });
                                        animatorFadeOut.start();
                                    }
                                });
                            }
                        });
                        animator.start();
                        // The variable is reused for the second icon's spin, which has no
                        // listener.
                        animator = ObjectAnimator.ofFloat(secondIconView, "Rotation", 0f, -1000f);
                        animator.setDuration((long) (915 + 1830 + 815)).setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.start();
                        // Runs alongside the spin: 300 ms of label and container fade-in, then the
                        // clean and the countdown start.
                        ValueAnimator clearFadeInAnimator = ValueAnimator.ofFloat(0f, 1f);
                        clearFadeInAnimator.setDuration(300);
                        clearFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                labelView.setAlpha((float) animation.getAnimatedValue());
                                containerView.setAlpha((float) animation.getAnimatedValue());
                            }
                        });
                        clearFadeInAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Each scanned package name is wrapped as an HSAppMemory for the
                                // scanner.
                                List<HSAppMemory> appMemoryList = new ArrayList<>();
                                for (String pkgName : scannedList) {
                                    appMemoryList.add(new HSAppMemory(pkgName));
                                }

                                // Progress and failure callbacks do nothing, so only a successful
                                // clean changes state or notifies anyone.
                                AppMemoryScanner.Holder.getInstance().cleanMemory(appMemoryList, new AppMemoryScanner.MemoryCleanCallback() {
                                    @Override
                                    public void onProgressUpdated(int totalCleanProgress, int totalCleanCount, HSAppMemory appMemory) {

                                    }

                                    @Override
                                    public void onFailed(int runningAppCount, String appName) {

                                    }

                                    @Override
                                    public void onSucceeded(List<HSAppMemory> appList, long cleanedMemorySize) {
                                        // Marking the session as having a real, valid clean lets
                                        // BatterySaverBroadcastReceiver record the end time when
                                        // this session ends.
                                        CleanSessionState.Holder.getInstance().setRealCleanInSession(true);
                                        CleanSessionState.Holder.getInstance().setCleanValidInSession(true);
                                        CleanSessionState.Holder.getInstance();
                                        long curTime = System.currentTimeMillis();
                                        PrefsStore.getPrefs(HSApplication.xv(), "rocket_clean_battery_saver").putLong("PREF_KEY_REAL_CLEAN_TIME", curTime);
                                        CleanSessionState.Holder.getInstance();
                                        CleanSessionState.Holder.getInstance();
                                        // The count is read, incremented and written back: a
                                        // missing value gives 1, a stored 4 gives 5.
                                        int cleanCount = PrefsStore.getPrefs(HSApplication.xv(), "rocket_clean_battery_saver").getInt("PREF_KEY_CLEAN_COUNT", 0) + 1;
                                        PrefsStore.getPrefs(HSApplication.xv(), "rocket_clean_battery_saver").putInt("PREF_KEY_CLEAN_COUNT", cleanCount);
                                        Intent intent = new Intent("notification_toggle.ACTION_BATTERY_SAVE_DONE");
                                        // setPackage limits delivery of the broadcast to receivers
                                        // in this app.
                                        intent.setPackage(getPackageName());
                                        sendBroadcast(intent);
                                    }
                                });

                                // Counts from the list size to 0 over 3000 ms; the steps are not
                                // evenly spaced, since ValueAnimator's default interpolator
                                // accelerates then decelerates. Starting 300 ms into the 3560 ms
                                // spin, it reaches 0 at 3300 ms, before the spin ends.
                                ValueAnimator countDownAnimator = ValueAnimator.ofInt(scannedList.size(), 0);
                                countDownAnimator.setDuration(3000L);
                                countDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        int animatedValue = (int) animation.getAnimatedValue();
                                        countView.setText(String.valueOf(animatedValue));
                                    }
                                });
                                countDownAnimator.start();
                            }
                        });
                        clearFadeInAnimator.start();
                    }
                });
                animatorFadeIn.start();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen without opening the finish page.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // From here the last fade-out callback only sets animationDone instead of navigating.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the chain finished while paused, the finish page opens now with the same extra and no
        // transition; otherwise clearing paused lets the last callback navigate itself.
        if (animationDone) {
            Intent intent = new Intent(BatterySaverCleanActivity.this, BatterySaverCleanFinishActivity.class);
            intent.putExtra("INTENT_EXTRA_APP_SIZE", scannedList.size());
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }

        paused = false;
    }

    @Override
    protected final void applyToolbarColor() {
        // From KitKat on, the status bar is made translucent and the view R.id.af6 is padded down
        // by the status bar height so content does not sit beneath it; on older versions nothing
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarTinter.makeTranslucent(this);
            StatusBarTinter.applyStatusBarFlags(this);

            findViewById(R.id.af6).setPadding(0, StatusBarTinter.getStatusBarHeight(this), 0, 0);
        }
    }
}
