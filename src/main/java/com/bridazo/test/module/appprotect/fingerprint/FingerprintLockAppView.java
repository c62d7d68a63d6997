/*
 * Builds the fingerprint unlock page and drives its visual feedback and ad area. updateState()
 * prepares the page and starts authentication, either directly or through FingerprintActivity.
 * FingerprintLockManager callbacks then tint and shake the icon and hint and forward results to a
 * FingerprintViewListener. In portrait, onSizeChanged measures the free space once and builds a
 * slide animation. When showAd() attaches a primary or backup express ad, that animation lifts the
 * content and brings the ad container up from the bottom. Ads are torn down by releaseAds(),
 * clearAds() or the delayed release.
 */
package com.bridazo.test.module.appprotect.fingerprint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AccessibilityEventMonitor;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.ExpressAdManager;
import com.solvivan.rocket.applock.free.ExpressAdWrapperView;
import com.solvivan.rocket.applock.free.FingerprintLockManager;
import com.solvivan.rocket.applock.free.LockProcessor;
import com.solvivan.rocket.applock.free.NativeAdWrapper;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.R;
import com.tormerio.app.framework.HSApplication;

public class FingerprintLockAppView extends RelativeLayout {
    TextView hintText;
    FingerprintViewListener listener;
    private ViewGroup contentContainer;
    private FrameLayout adContainer;
    /**
     * Half of the free height: how far the content slides up.
     */
    private int centerOffset;
    /**
     * Free height below the content. The ad container starts this far down and slides to 0.
     */
    private int fullOffset;
    private ValueAnimator slideAnimator;
    Animation shakeAnimation;

    private Context context;
    /**
     * Posts the delayed ad release. showAd() removes all of its pending callbacks.
     */
    private Handler handler = new Handler();

    private ExpressAdWrapperView primaryAd;
    /**
     * Starts at 0, so the first interval logged for a placement falls in the "Others" bucket.
     */
    private long lastPrimaryAdTime;
    private ExpressAdWrapperView backupAd;
    private long lastBackupAdTime;
    private NativeAdWrapper fingerprintAd;
    /**
     * Set when showAd() runs before the slide animator exists. initSlideAnimation() starts the
     * animation then and clears the flag.
     */
    private boolean pendingStart;

    AppCompatImageView lockIcon;
    ValueAnimator colorAnimator;

    public FingerprintLockAppView(Context context) {
        this(context, null);
    }

    public FingerprintLockAppView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FingerprintLockAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Buckets the elapsed milliseconds for analytics, with inclusive upper bounds. 3000 gives "0 -
     * 3s", 5000 gives "3 - 10s", and 25000 gives "Others". A negative difference lands in the
     * first bucket.
     */
    private static String formatInterval(long startTime, long endTime){
        long duration = endTime - startTime;
        final long D3SECOND = 3 * 1000;
        final long D10SECOND = 10 * 1000;
        final long D20SECOND = 20 * 1000;
        if (duration <= D3SECOND) {
            return "0 - 3s";
        }
        else if (duration <= D10SECOND) {
            return "3 - 10s";
        }
        else if (duration <= D20SECOND) {
            return "10 - 20s";
        }
        else
            return "Others";
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        lockIcon = findViewById(R.id.so);
        hintText = findViewById(R.id.sr);
        contentContainer = findViewById(R.id.sm);
        adContainer = findViewById(R.id.sl);
        // Tints the icon from one color to the other over 500 ms on success.
        colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                getResources().getColor(R.color.lx),
                getResources().getColor(R.color.fo));
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animationValue = (Integer) animation.getAnimatedValue();
                lockIcon.setColorFilter(animationValue, PorterDuff.Mode.SRC_ATOP);
                lockIcon.invalidate();
            }
        });
        colorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Success is reported to the listener only when the tint animation ends, not at
                // the moment authentication succeeds.
                if (listener != null) {
                    listener.onAuthSuccess();
                }
            }
        });
        colorAnimator.setDuration(500);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only orientation is checked, not the new size, to pick the layout.
        int orientation = getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                contentContainer.setTranslationY(0);
                // Landscape never shows ads, so any ad is dropped and the content returns to its
                // resting position.
                releaseAds();
                break;

            case Configuration.ORIENTATION_PORTRAIT:
            case Configuration.ORIENTATION_UNDEFINED:
            default:
                // The animator is built only once. Later portrait size changes keep the offsets
                // from the first measurement.
                if (slideAnimator == null) {
                    // A zero height means the content is not laid out yet. The offsets are
                    // computed after the next layout pass instead.
                    if (contentContainer.getHeight() == 0) {
                        getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // The listener removes itself so it runs once. The removal
                                        // method was renamed at API 16, hence the version branch.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        } else {
                                            getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        }
                                        int contentHeight = contentContainer.getHeight();
                                        // Example: h = 1600 and content height 1000 give
                                        // fullOffset 600 and centerOffset 300.
                                        fullOffset = h - contentHeight;
                                        centerOffset = (h - contentHeight) / 2;

                                        initSlideAnimation();
                                    }
                                });
                    } else {
                        int contentHeight = contentContainer.getHeight();
                        fullOffset = h - contentHeight;
                        centerOffset = (h - contentHeight) / 2;
                        initSlideAnimation();
                    }
                }
                break;
        }
    }

    private void initSlideAnimation() {
        slideAnimator = ValueAnimator.ofFloat(0, 1);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // At progress 0.5 with the offsets above, the content sits at -150 and the ad
                // container at 300. At 1 they reach -300 and 0.
                float progress = animation.getAnimatedFraction();
                contentContainer.setTranslationY(-1 * progress * centerOffset);
                adContainer.setTranslationY(fullOffset - progress * fullOffset);
                invalidate();
            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Pins both views to their starting positions before the first frame, whatever
                // translation was left from earlier.
                contentContainer.setTranslationY(0);
                adContainer.setTranslationY(fullOffset);
            }
        });
        slideAnimator.setDuration(300L);
        if (pendingStart) {
            slideAnimator.start();
            pendingStart = false;
        }

    }

    /**
     * Behaves the same as resetScan(): both only stop authentication.
     */
    static public void cancelScan() {
        FingerprintLockManager.getInstance().stopAuthenticate();
    }

    static public void resetScan() {
        FingerprintLockManager.getInstance().stopAuthenticate();
     }

    public final void startScan() {
        FingerprintLockManager.getInstance().startAuthenticate(new FingerprintLockManager.FingerprintListener() {
            @Override
            public void onSucceeded() {
                // Only starts the tint. The listener hears of success when the animation ends.
                colorAnimator.start();
            }

            @Override
            public void onFailed() {
                hintText.setTextColor(getResources().getColor(R.color.fn));
                lockIcon.setColorFilter(getResources().getColor(R.color.fn),
                        PorterDuff.Mode.SRC_ATOP);
                // The shake animation is loaded once and shared by the hint and the icon.
                if (shakeAnimation == null) {
                    shakeAnimation = AnimationUtils.loadAnimation(HSApplication.xv(), R.anim.ac);
                }
                hintText.startAnimation(shakeAnimation);
                lockIcon.startAnimation(shakeAnimation);
                if (listener != null) {
                    listener.onAuthFailed();
                }
            }

            @Override
            public void onLockout() {
                // A lockout is routed to the same callback as tapping the retry prompt.
                if (listener != null) {
                    listener.onRetryClicked();
                }
            }
        });
    }

    public final void updateState(boolean isActivityShowing) {
        // With the activity in front, scanning starts directly. Otherwise the accessibility
        // monitor is started first.
        if (isActivityShowing) {
            startScan();
        } else {
            AccessibilityEventMonitor.instance.start();
            // Without the accessibility service, FingerprintActivity is brought forward and its
            // onResume starts the scan.
            if (!AccessibilityEventMonitor.isServiceEnabled()) {
                FingerprintActivity.launch();
                FingerprintLockManager.getInstance().checkFingerprintActivity();
            } else {
                startScan();
            }
        }
        // Clears leftovers from earlier attempts: failure tint, retry-prompt color, click handler
        // and bold text.
        lockIcon.setColorFilter(null);
        hintText.setTextColor(getResources().getColor(R.color.m8));
        hintText.setOnClickListener(null);
        hintText.getPaint().setFakeBoldText(false);
        // Content stays lifted only while the primary ad is actually shown.
        if (primaryAd == null || !primaryAd.isShown()) {
            contentContainer.setTranslationY(0);
        }
        if (!LockProcessor.getInstance().dismissed) {
            PrefsStore prefs = PrefsStore.getPrefs(HSApplication.xv(), "optimizer_app_lock_work");
            // The guide text appears on the first three views. A stored count of 0, 1 or 2 is
            // incremented and the guide is shown. From 3 on, the other hint is used.
            int showCount = prefs.getInt("PREF_KEY_FINGERPRINT_SHOW_GUIDE_TEXT_COUNT", 0);
            if (showCount < 3) {
                prefs.putInt("PREF_KEY_FINGERPRINT_SHOW_GUIDE_TEXT_COUNT", ++showCount);
                hintText.setText(getResources().getString(R.string.a5i));
                hintText.setTextColor(getResources().getColor(R.color.lx));
            } else {
                hintText.setText(getResources().getString(R.string.a5h));
            }
            AnalyticsTracker.logEvent("AppLock_FingerPrint_OnOtherApps_UnlockPage_Viewed");
        } else {
            // When the lock processor reports dismissed, the retry prompt replaces the hint.
            showRetryPrompt();
        }
    }

    /**
     * The container is emptied and the content reset at once. Destroying the ads waits 5 s, and
     * only primaryAd is destroyed; backupAd is kept.
     */
    public final void releaseAdsDelayed() {
        adContainer.removeAllViews();
        contentContainer.setTranslationY(0);
        // A showAd() within those 5 s removes this callback, so the primary ad is reused instead
        // of destroyed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fingerprintAd != null) {
                    fingerprintAd.ad.release();
                    fingerprintAd = null;
                }
                if (primaryAd != null) {
                    primaryAd.destroy();
                    primaryAd = null;
                }
            }
        }, 5000L);
    }

    public final void showErrorText() {
        hintText.setText(getResources().getString(R.string.lh));
    }

    public final void showRetryPrompt() {
        // Bold text and the click handler stay until updateState() clears them.
        hintText.getPaint().setFakeBoldText(true);
        hintText.setTextColor(getResources().getColor(R.color.fs));
        hintText.setText(R.string.la);
        hintText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetryClicked();
                }
            }
        });
    }

    public final void showAd() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AnalyticsTracker.logEventWithPairs("AppLockViewDontDisplayAd", new String[]{"Reason", "FingerprintLandscape"});
            return;
        }
        // Cancels a pending delayed release so the ads about to be shown are not destroyed.
        handler.removeCallbacksAndMessages(null);
        // Both wrappers are created lazily and reused until released or cleared.
        if (primaryAd == null) {
            primaryAd = new ExpressAdWrapperView(context, "AppLockerFingerprint", (byte) 0);
            primaryAd.setAutoSwitchAd(0);
            primaryAd.setExpressAdViewListener(new ExpressAdWrapperView.ExpressAdListener() {
                @Override
                public void onExpressAdShown() {
                    AnalyticsTracker.logEvent("AppLock_FingerPrint_Page_Express_AD_Viewed");
                    AnalyticsTracker.logEvent("FingerPrint_Page_Freeze_Finger_Express_AD_Viewed");
                }
                @Override
                public void onExpressAdClicked() {
                    AnalyticsTracker.logEvent("AppLock_FingerPrint_Page_Express_AD_Clicked");
                }
            });
        }
        if (backupAd == null) {
            backupAd = new ExpressAdWrapperView(context, "AppLockerBackup", (byte) 0);
            backupAd.setAutoSwitchAd(0);
            backupAd.setExpressAdViewListener(new ExpressAdWrapperView.ExpressAdListener() {
                @Override
                public void onExpressAdShown() {
                    AnalyticsTracker.logEvent("AppLock_FingerPrint_Page_Express_AD_Viewed");
                    AnalyticsTracker.logEvent("FingerPrint_Page_Freeze_Backup_AD_Viewed");
                }
                @Override
                public void onExpressAdClicked() {
                    AnalyticsTracker.logEvent("AppLock_FingerPrint_Page_Express_AD_Clicked");
                }
            });
        }
        // Primary is chosen when its placement has an ad. Otherwise backup is chosen if that
        // placement has one. If neither has an ad, primary is still used, and no interval is
        // logged.
        ExpressAdWrapperView ad = primaryAd;
        if (ExpressAdManager.isAdAvailableForAppPlacement("AppLockerFingerprint")) {
            AnalyticsTracker.logEventWithPairs("switchFingerExpressAds", new String[] {"intervalTime", formatInterval(lastPrimaryAdTime, System.currentTimeMillis())});
            lastPrimaryAdTime = System.currentTimeMillis();
        }
        else if (ExpressAdManager.isAdAvailableForAppPlacement("AppLockerBackup")) {
            ad = backupAd;
            AnalyticsTracker.logEventWithPairs("switchFingerExpressAds", new String[] {"intervalTime", formatInterval(lastBackupAdTime, System.currentTimeMillis())});
            lastBackupAdTime = System.currentTimeMillis();
        }
        // The chance is recorded against whichever placement was finally chosen.
        if (ad == primaryAd) {
            ExpressAdManager.recordAdChance("AppLockerFingerprint");
        } else {
            ExpressAdManager.recordAdChance("AppLockerBackup");
        }
        adContainer.removeAllViews();
        adContainer.addView(ad);
        ad.reset();
        // If the animator is not built yet, pendingStart makes initSlideAnimation() start it.
        if (slideAnimator != null) {
            slideAnimator.start();
        } else {
            pendingStart = true;
        }
    }

    /**
     * Destroys both ads but leaves the container contents and the content's translation as they
     * are.
     */
    public final void clearAds() {
        if (fingerprintAd != null) {
            fingerprintAd.ad.release();
            fingerprintAd = null;
        }
        if (primaryAd != null) {
            primaryAd.destroy();
            primaryAd = null;
        }
        if (backupAd != null) {
            backupAd.destroy();
            backupAd = null;
        }
    }

    /**
     * Used on landscape. Unlike clearAds(), it also empties the container and resets the content
     * position. showAd() recreates the ad wrappers afterwards.
     */
    public final void releaseAds() {
        adContainer.removeAllViews();
        contentContainer.setTranslationY(0);
        if (fingerprintAd != null) {
            fingerprintAd.ad.release();
            fingerprintAd = null;
        }
        if (primaryAd != null) {
            primaryAd.destroy();
            primaryAd = null;
        }
        if (backupAd != null) {
            backupAd.destroy();
            backupAd = null;
        }
    }

    public void setFingerprintListener(FingerprintViewListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the outcome of a scan started by this view.
     */
    public interface FingerprintViewListener {
        void onAuthSuccess();
        void onAuthFailed();
        void onRetryClicked();
    }
}
