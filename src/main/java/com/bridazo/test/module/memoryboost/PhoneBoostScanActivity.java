/*
 * Runs the memory-boost scan screen. If a clean is still valid for this session, it forwards
 * straight to PhoneBoostResultActivity. Otherwise it starts a scan through the shared
 * AppMemoryCleanManager, circles an icon, and registers a callback. A non-empty result is summed,
 * the cleaner is started, and item, progress and size animations run alongside it; the clean
 * callbacks write session prefs, broadcast completion and reset the manager state to 0. When the
 * animations end, the views fade out, the result screen opens with a byte total or an app count,
 * and onDestroy cancels every animator and clears the callback.
 */
package com.bridazo.test.module.memoryboost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AppFilterManager;
import com.solvivan.rocket.applock.free.AppMemoryCleanManager;
import com.solvivan.rocket.applock.free.AppMemoryScanner;
import com.solvivan.rocket.applock.free.AppNameProvider;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.CleanPrefs;
import com.solvivan.rocket.applock.free.DonePageLauncher;
import com.solvivan.rocket.applock.free.FileSize;
import com.solvivan.rocket.applock.free.ImageLoader;
import com.solvivan.rocket.applock.free.MemoryUtils;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.common.HSAppFilter;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.view.CommonScanProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan screen whose animators are held in fields so onDestroy can stop them; totalBoostSize
 * decides which animation chain finishes the screen.
 */
public class PhoneBoostScanActivity extends HSAppCompatActivity {
    TextView sizeText;
    TextView unitText;
    ImageView scanIcon;

    /**
     * Sum of getSize() over the scan list. It stays 0 until onScanSucceeded runs. Non-zero means
     * the size counter drives navigation and the result gets
     * INTENT_EXTRA_KEY_TOTAL_BOOST_SIZE_IN_BYTE; zero means the item chain drives it and the
     * result gets the app count instead.
     */
    long totalBoostSize = 0;
    /**
     * Number of package names collected from the scan, sent as EXTRA_CLEANED_APP_SIZE when
     * totalBoostSize is 0.
     */
    int cleanedAppCount = 0;
    /**
     * Rebuilt for every item in showScanItem, so this field holds only the latest item's set;
     * earlier sets have already ended by the time a new one is created.
     */
    AnimatorSet itemAnimator;
    ValueAnimator pathAnimator;
    ValueAnimator sizeAnimator;
    ValueAnimator progressAnimator;
    ValueAnimator fadeAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before the early exit so the activity has a layout even if
        // it finishes at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c3);

        // A clean recorded earlier in this session skips the scan entirely and goes straight to
        // the result screen.
        if (CleanPrefs.isCleanValidInCurrentSession()) {
            startActivity(new Intent(this, PhoneBoostResultActivity.class).putExtra(
                    "INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE", 1));
            // Zero transitions make the hand-off look like a single screen rather than two
            // animated ones.
            overridePendingTransition(0, 0);
            this.finish();
            // Returning here prevents the toolbar, animators, scan and callback below from being
            // created for an activity that is already finishing.
            return;
        } else {
            // Toolbar
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(getResources().getString(R.string.ur));
            toolbar.setNavigationIcon(VectorDrawableCompat.create(
                    getResources(), R.drawable.eh, null));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            sizeText = (TextView) findViewById(R.id.i_);
            unitText = (TextView) findViewById(R.id.ib);

            scanIcon = (ImageView) findViewById(R.id.a3w);
            VectorDrawableCompat mDrawable = VectorDrawableCompat.create(getResources(), R.drawable.h7, null);
            if (mDrawable != null) {
                // Tints the vector icon with an opaque green using SRC_ATOP, so only its drawn
                // pixels change colour.
                mDrawable.setColorFilter(0xff23b36c, PorterDuff.Mode.SRC_ATOP);
                scanIcon.setImageDrawable(mDrawable);
            }
            scanIcon.setAlpha(0.4f);

            final RelativeLayout layout = (RelativeLayout) findViewById(R.id.af6);
            // Views have zero width and height before layout, so the orbit path is built in a
            // global layout callback, once sizes are known.
            layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on the first call because global layout fires repeatedly; otherwise
                    // a new infinite pathAnimator would be started on every layout pass.
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    final RelativeLayout pathLayout = (RelativeLayout) findViewById(R.id.afp);
                    final float[] pathPosition = new float[2];
                    // The circle is centred in the afp layout with a radius of 5% of its height;
                    // for example, a 400 px tall layout gives a 20 px radius around (width/2,
                    // 200).
                    Path mPath = new Path();
                    // Move the scan icon around a small circle in the middle of the layout
                    mPath.addCircle(pathLayout.getWidth()/2, pathLayout.getHeight()/2,
                            pathLayout.getHeight() * 0.05f, Path.Direction.CCW);
                    final PathMeasure mPathMeasure = new PathMeasure(mPath, false);
                    // Animates a distance along the path from 0 to its full length, looping every
                    // 2400 ms at a constant speed and restarting from 0.
                    pathAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
                    pathAnimator.setDuration(2400).setInterpolator(new LinearInterpolator());
                    pathAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    pathAnimator.setRepeatMode(ValueAnimator.RESTART);
                    pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float val = (Float) animation.getAnimatedValue();
                            // getPosTan writes the x and y of the point at that distance into
                            // pathPosition; the tangent is not needed, so null is passed.
                            mPathMeasure.getPosTan(val, pathPosition, null);
                            // Subtracting half the icon's size places the icon's centre, not its
                            // top-left corner, on the path point.
                            scanIcon.setX(pathPosition[0] - scanIcon.getWidth()/2);
                            scanIcon.setY(pathPosition[1] - scanIcon.getHeight()/2);
                        }
                    });
                    pathAnimator.start();
                }
            });

            // The manager's state is shared across screens: this class sets 1 when it starts a
            // scan and 0 when a clean finishes or the scan is empty; it never sets 2, but 2 also
            // blocks a new scan.
            AppMemoryCleanManager phoneBoostManager = AppMemoryCleanManager.getInstance();
            // Start a scan unless a clean is still valid or the manager is already busy
            if (!CleanPrefs.isCleanValidInCurrentSession()
                    && phoneBoostManager.state != 2
                    && phoneBoostManager.state != 1) {
                // Marking the manager busy before starting keeps a second screen from launching a
                // parallel scan.
                phoneBoostManager.state = 1;
                // A fresh ScanListener bound to the manager is stored on it and passed to
                // startScan, so the manager receives this scan's results.
                phoneBoostManager.scanListener = new AppMemoryCleanManager.ScanListener(phoneBoostManager);
                // The scanner filter is built from a CustomFilterAndRule chain and must be set
                // before startScan for this scan to use it.
                AppMemoryScanner.Holder.getInstance().setFilter(AppFilterManager.getInstance()
                        .createFilter(new HSAppFilter.CustomFilterAndRule().as().er()));
                AppMemoryScanner.Holder.getInstance().startScan(true, phoneBoostManager.scanListener);
            }

            // Registered even when no new scan was started above, for example when the state was
            // already 1, so the screen can still receive a result.
            AppMemoryCleanManager.getInstance().setCallback(new AppMemoryCleanManager.ScanCallback() {
                @Override
                public void onScanFailed() {
                    // Failure fades the scan views to transparent over 400 ms, then opens the
                    // result screen the same way a finished scan does.
                    fadeAnimator = ValueAnimator.ofFloat(1.0f, 0);
                    final View fadeView = findViewById(R.id.afp);
                    final RelativeLayout fadeLayout = (RelativeLayout) findViewById(R.id.a2a);
                    final CommonScanProgressBar fadeBar = (CommonScanProgressBar) findViewById(R.id.f8);
                    fadeAnimator.setDuration(400);
                    fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float alpha = (Float) animation.getAnimatedValue();
                            fadeView.setAlpha(alpha);
                            fadeLayout.setAlpha(alpha);
                            fadeBar.setAlpha(alpha);
                        }
                    });
                    fadeAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The extra is chosen by totalBoostSize, which is 0 here unless a
                            // successful result was summed earlier.
                            if (totalBoostSize > 0) {
                                startActivity(new Intent(PhoneBoostScanActivity.this, PhoneBoostResultActivity.class)
                                        .putExtra("INTENT_EXTRA_KEY_TOTAL_BOOST_SIZE_IN_BYTE", totalBoostSize)
                                        .putExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE", 1));
                            } else {
                                startActivity(new Intent(PhoneBoostScanActivity.this, PhoneBoostResultActivity.class)
                                        .putExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE", 1)
                                        .putExtra("EXTRA_CLEANED_APP_SIZE",
                                                cleanedAppCount));
                            }
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    });
                    fadeAnimator.start();
                }

                @Override
                public void onScanSucceeded(List<HSAppMemory> list) {
                    // A null or empty result skips cleaning and animations and goes to the else
                    // branch, which resets the state and leaves.
                    if (list != null && list.size() != 0) {
                        AnalyticsTracker.logEvent("Power_Scan_Start");

                        final List<String> pkgNameList = new ArrayList<String>();
                        for (HSAppMemory appMemory : list) {
                            // Accumulates into the field while keeping the package names in scan
                            // order; showScanItem later displays them in that order.
                            totalBoostSize += appMemory.getSize();
                            pkgNameList.add(appMemory.getPackageName());
                        }
                        cleanedAppCount = pkgNameList.size();
                        // Captures the sum at this moment so the clean callbacks record this value
                        // as the last clean size.
                        final long totalBoostSize = PhoneBoostScanActivity.this.totalBoostSize;
                        // Used memory before cleaning, total minus available, is saved to prefs.
                        // The clean callbacks read CleanPrefs.getBeforeCleanedMemorySize() as the
                        // baseline for their before percentage.
                        long beforeCleanSize = MemoryUtils.getTotalMemory()
                                - MemoryUtils.getAvailableMemory();
                        PrefsStore.getInstance(HSApplication.xv(), "rocket_clean_phone_boost")
                                .putLong("PREF_KEY_BEFORE_CLEANED_MEMORY_SIZE", beforeCleanSize);

                        // Cleaning starts at the same time as the animations below; navigation is
                        // driven by the animations, not by when cleaning finishes.
                        AppMemoryScanner.Holder.getInstance().cleanMemory(list, new AppMemoryScanner.MemoryCleanCallback() {
                            @Override
                            public void onProgressUpdated(int processedNum, int totalCleanNum, HSAppMemory appMemory) {

                            }

                            @Override
                            public void onFailed(int stateCode, String info) {
                                // Only state code 3 is handled, and it records the same session
                                // data as success; any other code leaves the prefs untouched and
                                // the manager state unchanged.
                                if (stateCode == 3) {
                                    // Used memory after cleaning as a fraction of 0..1, while the
                                    // before value is an integer percentage; the comparisons below
                                    // scale between the two.
                                    float afterCleanMemorySizePercent = 1f - (MemoryUtils.getAvailableMemory() * 1.0f
                                            / MemoryUtils.getTotalMemory());
                                    int beforeCleanMemorySizePercent = Math.round(CleanPrefs
                                            .getBeforeCleanedMemorySize() * 100f / MemoryUtils.getTotalMemory());
                                    // Adjusts the stored after value the same way onSucceeded
                                    // does; see the worked numbers there.
                                    if(beforeCleanMemorySizePercent >= 60) {
                                        if(afterCleanMemorySizePercent > 0.6f) {
                                            afterCleanMemorySizePercent = (60f-(int) (Math.random() * 5.0 + 1))/100;
                                        }
                                    } else {
                                        if (afterCleanMemorySizePercent * 100f >= beforeCleanMemorySizePercent * 0.9f) {
                                            afterCleanMemorySizePercent = ((int) (beforeCleanMemorySizePercent * 0.9f)) / 100f;
                                        }
                                    }
                                    // Records the session as cleaned, so reopening this screen
                                    // takes the early exit in onCreate.
                                    CleanPrefs.setAfterCleanedMemoryPercent(afterCleanMemorySizePercent);
                                    CleanPrefs.setRealCleanInCurrentSession(true);
                                    CleanPrefs.setCleanValidInCurrentSession(true);
                                    CleanPrefs.setRealCleanTime(System.currentTimeMillis());
                                    CleanPrefs.setLastCleanMemorySize(totalBoostSize);
                                    CleanPrefs.setCleanCount(CleanPrefs.getCleanCount() + 1);
                                    // Notify the toggle notification that boosting is done
                                    Intent intent = new Intent("notification_toggle.ACTION_BOOST_DONE");
                                    intent.setPackage(getPackageName());
                                    PhoneBoostScanActivity.this.sendBroadcast(intent);
                                    // Resetting to 0 allows the next visit to start a new scan
                                    // once the session validity has lapsed.
                                    AppMemoryCleanManager.getInstance().state = 0;
                                }
                            }

                            @Override
                            public void onSucceeded(List<HSAppMemory> cleanedMemories, long totalCleanSize) {
                                // Success writes the session flags, time, last size and count
                                // before computing the percentage, unlike onFailed, which writes
                                // the percentage first; both end with the same prefs.
                                CleanPrefs.setRealCleanInCurrentSession(true);
                                CleanPrefs.setCleanValidInCurrentSession(true);
                                CleanPrefs.setRealCleanTime(System.currentTimeMillis());
                                CleanPrefs.setLastCleanMemorySize(totalBoostSize);
                                CleanPrefs.setCleanCount(CleanPrefs.getCleanCount() + 1);
                                float afterCleanMemorySizePercent = 1f - (MemoryUtils.getAvailableMemory() * 1.0f
                                        / MemoryUtils.getTotalMemory());
                                int beforeCleanMemorySizePercent = Math.round(CleanPrefs
                                        .getBeforeCleanedMemorySize() * 100f / MemoryUtils.getTotalMemory());
                                // If the before value is at least 60 and the after fraction
                                // exceeds 0.6, after becomes (60 - k)/100 with k a random int from
                                // 1 to 5, giving 0.55 to 0.59. Otherwise, after is capped at 90%
                                // of before, truncated: before 50 gives a threshold of 45, so an
                                // after of 0.48 (48 ≥ 45) becomes 0.45.
                                if(beforeCleanMemorySizePercent >= 60) {
                                    if(afterCleanMemorySizePercent > 0.6f) {
                                        afterCleanMemorySizePercent = (60f-(int) (Math.random() * 5.0 + 1))/100;
                                    }
                                } else {
                                    if (afterCleanMemorySizePercent * 100f >= beforeCleanMemorySizePercent * 0.9f) {
                                        afterCleanMemorySizePercent = ((int) (beforeCleanMemorySizePercent * 0.9f)) / 100f;
                                    }
                                }
                                CleanPrefs.setAfterCleanedMemoryPercent(afterCleanMemorySizePercent);
                                // Notify the toggle notification that boosting is done
                                Intent intent = new Intent("notification_toggle.ACTION_BOOST_DONE");
                                intent.setPackage(getPackageName());
                                PhoneBoostScanActivity.this.sendBroadcast(intent);
                                // The manager becomes idle only here or in the code 3 failure
                                // branch; other failure codes leave it at 1.
                                AppMemoryCleanManager.getInstance().state = 0;
                            }
                        });

                        // Starts the per-app display chain at the first package; each item
                        // schedules the next from its end listener.
                        showScanItem(pkgNameList, 0);

                        final CommonScanProgressBar progressBar = (CommonScanProgressBar) findViewById(R.id.f8);
                        progressAnimator = ValueAnimator.ofFloat(0, 100);
                        // When every size is 0, the bar runs 640 ms per app to match the item
                        // chain, which shows all apps. Otherwise it is capped at 10 apps to match
                        // the size counter: 3 apps give 1920 ms, and 25 apps give 6400 ms.
                        if (PhoneBoostScanActivity.this.totalBoostSize == 0) {
                            progressAnimator.setDuration(640L * list.size());
                        } else {
                            progressAnimator.setDuration(640L * Math.min(10, list.size() == 0 ? 5:list.size()));
                        }
                        progressAnimator.setInterpolator(new LinearInterpolator());
                        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                progressBar.setCurrentProgress((Float) animation.getAnimatedValue());
                            }
                        });
                        progressAnimator.start();

                        // Only a non-zero total runs the size counter, and its end starts the fade
                        // and navigation; with a zero total, showScanItem's last item does that
                        // instead.
                        if (PhoneBoostScanActivity.this.totalBoostSize != 0) {
                            // ofObject needs an evaluator for Long values; this one interpolates
                            // linearly and truncates, so fraction 0.5 from 0 to 1000 yields 500.
                            sizeAnimator = ValueAnimator.ofObject(new TypeEvaluator() {
                                @Override
                                public Object evaluate(float fraction, Object startValue, Object endValue) {
                                    long start = (Long)startValue;
                                    long end = (Long)endValue;
                                    return (long)((start + (end-start) * fraction));
                                }
                            }, 0L, PhoneBoostScanActivity.this.totalBoostSize);
                            sizeAnimator.setDuration(640L * Math.min(10, list.size() == 0 ? 5:list.size()));
                            sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()  {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    // FileSize splits the current byte count into a number string
                                    // and a unit string, shown in two separate views.
                                    FileSize fileSize = new FileSize((Long) animation.getAnimatedValue());
                                    sizeText.setText(fileSize.number);
                                    unitText.setText(fileSize.unit);
                                }
                            });
                            sizeAnimator.addListener(new AnimatorListenerAdapter() {

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The size counter has finished; the scan views now fade out
                                    // over 400 ms before the result screen opens.
                                    AnalyticsTracker.logEvent("Power_Scan_End");
                                    fadeAnimator = ValueAnimator.ofFloat(1.0f, 0);
                                    final View fadeView = findViewById(R.id.afp);
                                    final RelativeLayout fadeLayout = (RelativeLayout) findViewById(R.id.a2a);
                                    final CommonScanProgressBar fadeBar = (CommonScanProgressBar) findViewById(R.id.f8);
                                    fadeAnimator.setDuration(400);
                                    fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            float alpha = (Float) animation.getAnimatedValue();
                                            fadeView.setAlpha(alpha);
                                            fadeLayout.setAlpha(alpha);
                                            fadeBar.setAlpha(alpha);
                                        }
                                    });
                                    fadeAnimator.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // This reads the field, which is non-zero on this
                                            // path, so the byte total is sent.
                                            if (totalBoostSize > 0) {
                                                startActivity(new Intent(PhoneBoostScanActivity.this,
                                                        PhoneBoostResultActivity.class)
                                                        .putExtra("INTENT_EXTRA_KEY_TOTAL_BOOST_SIZE_IN_BYTE",
                                                                totalBoostSize)
                                                        .putExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE",
                                                                1));
                                            } else {
                                                startActivity(new Intent(PhoneBoostScanActivity.this,
                                                        PhoneBoostResultActivity.class)
                                                        .putExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE",
                                                                1)
                                                        .putExtra("EXTRA_CLEANED_APP_SIZE",
                                                                cleanedAppCount));
                                            }
                                            overridePendingTransition(0, 0);
                                            finish();
                                        }
                                    });
                                    fadeAnimator.start();
                                }
                            });
                            sizeAnimator.start();
                        }

                    } else {
                        // An empty result frees the manager at once, because no clean callback
                        // will run to reset it.
                        AppMemoryCleanManager.getInstance().state = 0;
                        startActivity(new Intent(PhoneBoostScanActivity.this, PhoneBoostResultActivity.class)
                                .putExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE", 1));
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }
            });
            // Called on every path that did not take the early exit, whether or not a scan was
            // started here.
            DonePageLauncher.initDonePage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel() calls onAnimationEnd on listeners, so listeners are removed first. Otherwise
        // cancelling would start the next item, a fade, or the result activity after this activity
        // is gone.
        if (itemAnimator != null) {
            itemAnimator.removeAllListeners();
            itemAnimator.cancel();
        }
        if (pathAnimator != null) {
            pathAnimator.removeAllListeners();
            pathAnimator.cancel();
        }
        if (sizeAnimator != null) {
            sizeAnimator.removeAllListeners();
            sizeAnimator.cancel();
        }
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
        }
        // Drops the callback set in onCreate, so the manager no longer holds one that touches this
        // activity's views.
        AppMemoryCleanManager.getInstance().setCallback(null);
    }

    /**
     * Shows the package at index with its app name and icon, fades and slides it, then continues
     * from its end listener. It does nothing when index is past the end, including for an empty
     * list.
     */
    final void showScanItem(final List<String> list, final int index) {
        if (list.size() > index) {
            ((TextView) findViewById(R.id.de)).setText(AppNameProvider.Holder.getInstance().getAliasOrAppName(
                    list.get(index)));
            ImageLoader.with(this).load(list.get(index)).into((ImageView) findViewById(R.id.icon));
            // Layout params are replaced on every call, giving wrap-content size aligned to the
            // parent's right, so each item starts from the same position before translationX moves
            // it.
            LinearLayout itemLayout = (LinearLayout) findViewById(R.id.c3);
            itemLayout.setAlpha(0f);
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            itemLayout.setLayoutParams(lp);
            itemAnimator = new AnimatorSet();
            // Over 640 ms the item fades in and out again while sliding right by the gx dimension
            // minus the gw dimension, both in pixels.
            itemAnimator.play(ObjectAnimator.ofFloat(itemLayout, "alpha", 0f, 1f, 0f)).
                    with(ObjectAnimator.ofFloat(itemLayout, "translationX", 0f, getResources()
                            .getDimensionPixelSize(R.dimen.gx) - getResources()
                            .getDimensionPixelSize(R.dimen.gw)));
            itemAnimator.setDuration(640);
            itemAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // With a zero total there is no byte count to show, so the big text shows how
                    // many apps have been scanned so far (index + 1), and every app in the list is
                    // visited.
                    if(totalBoostSize == 0) {
                        String boostText = getString(R.string.dt, index + 1);
                        SpannableString boostSpan = new SpannableString(boostText);
                        // The spans style the first N characters, where N is the digit count of
                        // index + 1, in colour ho at 40 dp, and from N + 1 to the end in colour ic
                        // at 24 dp, leaving character N unstyled. For example, index 9 gives N =
                        // 2, so the spans are [0,2) and [3,end).
                        boostSpan.setSpan(new ForegroundColorSpan(
                                        getResources().getColor(R.color.ho)), 0,
                                String.valueOf(index + 1).length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        boostSpan.setSpan(new ForegroundColorSpan(
                                        getResources().getColor(R.color.ic)),
                                String.valueOf(index + 1).length() + 1,
                                boostText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        boostSpan.setSpan(new AbsoluteSizeSpan(40, true),
                                0, String.valueOf(index + 1).length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        boostSpan.setSpan(new AbsoluteSizeSpan(24, true),
                                String.valueOf(index + 1).length() + 1,
                                boostText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sizeText.setText(boostSpan);
                        // The unit view is hidden because the text is now a count, not a size.
                        unitText.setVisibility(View.GONE);
                        if (index + 1 < list.size()) {
                            showScanItem(list, index + 1);
                        } else {
                            // The last item with a zero total ends the scan: the views fade out
                            // over 400 ms and the result screen opens with the app count.
                            AnalyticsTracker.logEvent("Power_Scan_End");
                            fadeAnimator = ValueAnimator.ofFloat(1.0f, 0);
                            final View fadeView = findViewById(R.id.afp);
                            final RelativeLayout fadeLayout = (RelativeLayout) findViewById(R.id.a2a);
                            final CommonScanProgressBar fadeBar = (CommonScanProgressBar) findViewById(R.id.f8);
                            fadeAnimator.setDuration(400);
                            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float alpha = (Float) animation.getAnimatedValue();
                                    fadeView.setAlpha(alpha);
                                    fadeLayout.setAlpha(alpha);
                                    fadeBar.setAlpha(alpha);
                                }
                            });
                            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (totalBoostSize > 0) {
                                        startActivity(new Intent(PhoneBoostScanActivity.this,
                                                PhoneBoostResultActivity.class)
                                                .putExtra("INTENT_EXTRA_KEY_TOTAL_BOOST_SIZE_IN_BYTE",
                                                        totalBoostSize)
                                                .putExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE",
                                                        1));
                                    } else {
                                        startActivity(new Intent(PhoneBoostScanActivity.this,
                                                PhoneBoostResultActivity.class)
                                                .putExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE",
                                                        1)
                                                .putExtra("EXTRA_CLEANED_APP_SIZE",
                                                        cleanedAppCount));
                                    }
                                    overridePendingTransition(0, 0);
                                    finish();
                                }
                            });
                            fadeAnimator.start();
                        }
                    } else {
                        // With a non-zero total, at most the first 10 apps are shown (indices 0 to
                        // 9 of a 25-app list), and navigation is left to the size counter's end
                        // listener.
                        if(index + 1 < Math.min(10, list.size())) {
                            showScanItem(list, index + 1);
                        }
                    }
                }
            });
            itemAnimator.start();
        }
    }

    @Override
    protected final void applyToolbarColor() {
        // On KitKat and later, the status bar is made translucent and tinted, and the root af6
        // layout is padded by the status bar height so its content starts below the bar instead of
        // under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarTinter.makeTranslucent(this);
            StatusBarTinter.applyTint(this);
            findViewById(R.id.af6).setPadding(0, StatusBarTinter.getStatusBarHeight((Context) this), 0, 0);
        }
    }
}
