/*
 * Plays a one-shot boost animation, then reveals a result card that holds either a native ad or
 * placement content. start inflates the layout, decides whether to request an ad and posts the
 * intro spin. The closing chain (ripple fade, icon shrink, check-mark draw, card reveal) begins
 * when both the 3-second timer has fired and showMessage has queued a message, whichever happens
 * last; a 12-second timer queues an empty message if none came. The ad request runs alongside, and
 * the flags adFinished and promoteShown let whichever comes second, the ad callback or the card
 * step, fill the card. Most asynchronous steps test isFinished, so they do nothing before start or
 * after stop.
 */
package com.bridazo.test.module.fastboost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AdErrorReason;
import com.solvivan.rocket.applock.free.NativeAdLoader;
import com.solvivan.rocket.applock.free.NativeAdManager;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.CommonUtils;
import com.solvivan.rocket.applock.free.ContentMarker;
import com.solvivan.rocket.applock.free.ContentView;
import com.solvivan.rocket.applock.free.ContentViewProvider;
import com.solvivan.rocket.applock.free.FrequencyLimiter;
import com.solvivan.rocket.applock.free.InterpolatorFactory;
import com.solvivan.rocket.applock.free.NativeAdWrapper;
import com.solvivan.rocket.applock.free.NativeAdContainerView;
import com.solvivan.rocket.applock.free.PlacementManager;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.SingletonHolder;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.view.FlashButton;

import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

/**
 * FastBoostActivity calls setAdListener, start, showMessage and, when destroyed, stop, in that
 * order.
 */
public class FastBoostView extends RelativeLayout {
    /**
     * Placement content last chosen for adContainer; it is stored even when that content has no
     * view.
     */
    ContentView contentPlacement;
    /**
     * True once the ad request has ended, whether it loaded or failed; together with promoteShown
     * it decides whether the ad callback or the card step fills the card.
     */
    boolean adFinished;
    /**
     * Area inside the card that receives the ad view or the fallback content; it is emptied before
     * each fill.
     */
    ViewGroup adContainer;
    AdListener adListener;
    /**
     * First ad from the loader. stop releases it, or onAdLoaded releases it at once if it arrives
     * after stop.
     */
    NativeAdWrapper pendingAd;
    CheckMarkAnimationView checkMark;
    ViewGroup cardLayout;
    /**
     * Set when the 3-second timer fires, so that a showMessage arriving later starts the closing
     * chain itself.
     */
    boolean delayElapsed;
    FinishListener finishListener;
    String fromSource;
    Handler handler;
    ImageView ringIcon;
    ImageView glowIcon;
    /**
     * Text applied to messageView in the card step; null or empty hides that view instead.
     */
    CharSequence pendingMessage;
    /**
     * Set by the first accepted showMessage call; every later call is ignored.
     */
    boolean messageQueued;
    TextView messageView;
    /**
     * Set in the card step, after which an ad that finishes loading is rendered directly in
     * onAdLoaded.
     */
    boolean promoteShown;
    ViewGroup rootLayout;
    /**
     * Spun after the intro and halted when the ripple step ends or stop runs.
     */
    ViewGroup rotatingLayout;
    ImageView rippleIcon;
    /**
     * True when no ad is requested (no network, placement config declines "Ad", or the frequency
     * limit applies); the card step then falls back to placement content.
     */
    boolean skipAd;
    ImageView shrinkIcon;
    // 0 = not started, 1 = running, 2 = stopped
    int state;

    public FastBoostView(Context context) {
        super(context);
        state = 0;
        // The no-argument Handler binds to the looper of the constructing thread, which is the
        // main thread when FastBoostActivity.onCreate builds this view; stop clears every callback
        // posted to it.
        handler = new Handler();
    }

    public FastBoostView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        state = 0;
        handler = new Handler();
    }

    public FastBoostView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        state = 0;
        handler = new Handler();
    }

    /**
     * Queues the message for the result card. The work is posted, so start must have run by the
     * time it executes or the call is dropped. If the 3-second timer has already fired, this call
     * starts the closing chain; otherwise the timer starts it. Both run on one looper and each
     * checks the other's flag once, so the chain starts at most once.
     */
    public final void showMessage(final CharSequence charSequence) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                // A call made before start or after stop returns without setting messageQueued, so
                // a later call can still be accepted.
                if (!messageQueued && !FastBoostView.this.isFinished()) {
                    messageQueued = true;
                    pendingMessage = charSequence;
                    if (delayElapsed) {
                        if (!FastBoostView.this.isFinished()) {
                            // Second step of the chain: shrinkIcon goes from scale 1 to 0.5 and
                            // fades out in 120 ms. The ripple animator defined further down starts
                            // it; nothing here does.
                            ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
                            ofFloat.setInterpolator(new LinearInterpolator());
                            ofFloat.setDuration(120);
                            ofFloat.addUpdateListener(new AnimatorUpdateListener() {
                                @Override
                                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                                    // At value 0.6 the scale is 1 - 0.3 = 0.7 and the alpha is
                                    // 0.4.
                                    shrinkIcon.setScaleX(1.0f - (0.5f * floatValue));
                                    shrinkIcon.setScaleY(1.0f - (0.5f * floatValue));
                                    shrinkIcon.setAlpha(1.0f - floatValue);
                                }
                            });
                            ofFloat.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public final void onAnimationEnd(Animator animator) {
                                    if (!FastBoostView.this.isFinished()) {
                                        // Third step: 240 ms that drive the check mark's progress
                                        // from 0 to 1.
                                        ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
                                        ofFloat.setDuration(240);
                                        ofFloat.setInterpolator(InterpolatorFactory.create(0.4f, 0.0f, 0.2f, 0.1f));
                                        ofFloat.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public final void onAnimationEnd(Animator animator) {
                                                if (!FastBoostView.this.isFinished()) {
                                                    // Posted rather than run inline, so the card step
                                                    // runs after this end callback has returned.
                                                    FastBoostView.this.handler.post(new Runnable() {
                                                        @Override
                                                        public final void run() {
                                                            if (!FastBoostView.this.isFinished()) {
                                                                // The card starts enlarged to 1.2 so that the last
                                                                // animation can settle it back to 1.
                                                                cardLayout.setScaleX(1.2f);
                                                                cardLayout.setScaleY(1.2f);
                                                                // Set before the test below, so that test reduces to
                                                                // skipAd || adFinished, and an ad that loads later
                                                                // sees this flag in onAdLoaded.
                                                                promoteShown = true;
                                                                // For example, if the ad loaded during the
                                                                // animation, adFinished is true and the ad is shown
                                                                // now. If the ad is still loading, nothing is shown
                                                                // here, and onAdLoaded renders it later because
                                                                // promoteShown is now true.
                                                                if (skipAd || (adFinished && promoteShown)) {
                                                                    // The ad is used only if one was requested, has
                                                                    // arrived, and is neither destroyed nor expired; in
                                                                    // every other case the placement content below is
                                                                    // tried.
                                                                    if (!(skipAd || pendingAd == null || pendingAd.ad.destroyed || pendingAd.ad.isExpired())) {
                                                                        if (state != 2) {
                                                                            // Each click is logged with the source plus the
                                                                            // suffix _FastBoost_AD.
                                                                            pendingAd.setListener(new NativeAdWrapper.NativeAdWrapperListener() {
                                                                                @Override
                                                                                public final void onAdClicked() {
                                                                                    AnalyticsTracker.logEventWithPairs("Ad_Clicked", new String[]{"From", fromSource + "_FastBoost_AD"});
                                                                                }
                                                                            });
                                                                            // Builds the ad view from R.layout.ip using the
                                                                            // context from HSApplication.xv(), and wires the
                                                                            // icon, primary image, choice, title, body and
                                                                            // action slots into the container before binding.
                                                                            NativeAdContainerView nativeAdContainerView = new NativeAdContainerView(HSApplication.xv());
                                                                            View adView = LayoutInflater.from(HSApplication.xv()).inflate(R.layout.ip, null);
                                                                            nativeAdContainerView.attachView(adView);
                                                                            AcbNativeAdIconView acbNativeAdIconView = (AcbNativeAdIconView) adView.findViewById(R.id.a9v);
                                                                            // RGB_565 stores 2 bytes per pixel instead of 4 and
                                                                            // has no alpha channel, which halves image memory.
                                                                            acbNativeAdIconView.setBitmapConfig(Bitmap.Config.RGB_565);
                                                                            nativeAdContainerView.setAdIconView(acbNativeAdIconView);
                                                                            AcbNativeAdPrimaryView acbNativeAdPrimaryView = (AcbNativeAdPrimaryView) adView.findViewById(R.id.a_5);
                                                                            acbNativeAdPrimaryView.setBitmapConfig(Bitmap.Config.RGB_565);
                                                                            acbNativeAdPrimaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
                                                                            nativeAdContainerView.setAdPrimaryView(acbNativeAdPrimaryView);
                                                                            nativeAdContainerView.setAdChoiceView((ViewGroup) adView.findViewById(R.id.ai));
                                                                            nativeAdContainerView.setAdTitleView((TextView) adView.findViewById(R.id.a_7));
                                                                            nativeAdContainerView.setAdBodyView((TextView) adView.findViewById(R.id.a9p));
                                                                            FlashButton flashButton = (FlashButton) adView.findViewById(R.id.a9q);
                                                                            // The call-to-action button's flash repeats 10
                                                                            // times.
                                                                            flashButton.setRepeatCount(10);
                                                                            nativeAdContainerView.setAdActionView(flashButton);
                                                                            // The container is emptied first so it holds only
                                                                            // this ad.
                                                                            adContainer.removeAllViews();
                                                                            adContainer.addView(nativeAdContainerView);
                                                                            nativeAdContainerView.bindAd(pendingAd);
                                                                            // Logged only after the ad is bound into the visible
                                                                            // container.
                                                                            AnalyticsTracker.logEventWithPairs("Ad_Viewed", new String[]{"From", fromSource + "_FastBoost_AD"});
                                                                        }
                                                                    } else if (state != 2) {
                                                                        // Same lookup as showContentFallback: the provider
                                                                        // from the placement config, if any, supplies the
                                                                        // content.
                                                                        ContentViewProvider provider = PlacementManager.getInstance().config.getValidCreator(null);
                                                                        ContentView createValidContent;
                                                                        if (provider == null) {
                                                                            createValidContent = null;
                                                                        } else {
                                                                            new StringBuilder("FastBoostPlacement createValidContent() moduleName = ").append(provider.getPlacement());
                                                                            createValidContent = provider.getContentView();
                                                                        }
                                                                        if (createValidContent != null) {
                                                                            // onEvent reports the action to adListener and then,
                                                                            // if the view is still running, fades the card over
                                                                            // 195 ms and calls finishListener.
                                                                            new ContentMarker() {
                                                                                @Override
                                                                                public final void onEvent(String event) {
                                                                                    synchronized (FastBoostView.class) {
                                                                                        if (adListener != null) {
                                                                                            adListener.onAdAction();
                                                                                        }
                                                                                    }
                                                                                    if (!FastBoostView.this.isFinished()) {
                                                                                        cardLayout.animate().alpha(0.0f).setDuration(195).setListener(new AnimatorListenerAdapter() {
                                                                                            @Override
                                                                                            public final void onAnimationEnd(Animator animator) {
                                                                                                if (finishListener != null) {
                                                                                                    finishListener.onBoostFinished();
                                                                                                }
                                                                                            }
                                                                                        }).start();
                                                                                    }
                                                                                }
                                                                            };
                                                                            View view = createValidContent.getView();
                                                                            // Stored even when the content has no view;
                                                                            // adContainer changes only for a non-null view.
                                                                            contentPlacement = createValidContent;
                                                                            if (view != null) {
                                                                                adContainer.removeAllViews();
                                                                                adContainer.addView(view);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                // TextUtils.isEmpty treats null as empty, so a
                                                                // missing extra and the 12-second fallback's "" both
                                                                // hide the line.
                                                                if (TextUtils.isEmpty(pendingMessage)) {
                                                                    messageView.setVisibility(GONE);
                                                                } else {
                                                                    messageView.setText(pendingMessage);
                                                                }
                                                                // The delay is 320 ms minus the time since this
                                                                // timestamp, clamped at 0; with no work in between,
                                                                // it comes to about 320 ms.
                                                                long currentTimeMillis = System.currentTimeMillis();
                                                                handler.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public final void run() {
                                                                        if (!FastBoostView.this.isFinished()) {
                                                                            // Fifth step: over 280 ms the check mark and the
                                                                            // glow shrink and fade together from 1 to 0.
                                                                            ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
                                                                            ofFloat.setInterpolator(InterpolatorFactory.create(0.61f, 0.0f, 0.83f, 1.0f));
                                                                            ofFloat.setDuration(280);
                                                                            ofFloat.addUpdateListener(new AnimatorUpdateListener() {
                                                                                @Override
                                                                                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                                                                                    float toFloat = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                                                                                    checkMark.setAlpha(toFloat);
                                                                                    checkMark.setScaleX(toFloat);
                                                                                    checkMark.setScaleY(toFloat);
                                                                                    glowIcon.setAlpha(toFloat);
                                                                                    glowIcon.setScaleX(toFloat);
                                                                                    glowIcon.setScaleY(toFloat);
                                                                                }
                                                                            });
                                                                            ofFloat.addListener(new AnimatorListenerAdapter() {
                                                                                @Override
                                                                                public final void onAnimationEnd(Animator animator) {
                                                                                    if (!FastBoostView.this.isFinished()) {
                                                                                        // Last step: after 120 ms the card scales from 1.2
                                                                                        // to 1 and rises to full alpha over 400 ms, and its
                                                                                        // end hides rootLayout so only the card remains.
                                                                                        // From the start of the ripple, the chain takes
                                                                                        // roughly 160 + 120 + 240 + 320 + 280 + 120 + 400 =
                                                                                        // 1640 ms.
                                                                                        cardLayout.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setInterpolator(InterpolatorFactory.create(0.12f, 0.0f, 0.35f, 1.0f)).setDuration(400).setStartDelay(120).setListener(new AnimatorListenerAdapter() {
                                                                                            @Override
                                                                                            public final void onAnimationEnd(Animator animator) {
                                                                                                rootLayout.setVisibility(GONE);
                                                                                            }
                                                                                        }).start();
                                                                                    }
                                                                                }
                                                                            });
                                                                            ofFloat.start();
                                                                        }
                                                                    }
                                                                }, Math.max(0, 320 - (System.currentTimeMillis() - currentTimeMillis)));
                                                                // Both card-view events are logged as soon as the
                                                                // card is prepared, not when its animation ends.
                                                                AnalyticsTracker.logEventWithPairs("PromoteCardViewed", new String[]{"from", fromSource});
                                                                AnalyticsTracker.logEventWithPairs("OneTapBoost_Card_Viewed", new String[]{"From", fromSource});
                                                            }
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public final void onAnimationStart(Animator animator) {
                                                // The check mark is made visible only when its draw
                                                // animation begins.
                                                checkMark.setVisibility(View.VISIBLE);
                                            }
                                        });
                                        ofFloat.addUpdateListener(new AnimatorUpdateListener() {
                                            @Override
                                            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                                                // Each frame passes 0..1 to setProgress, which
                                                // rebuilds the path.
                                                checkMark.setProgress(((Float) valueAnimator.getAnimatedValue()).floatValue());
                                            }
                                        });
                                        ofFloat.start();
                                    }
                                }
                            });
                            // First step, started below: over 160 ms rippleIcon grows by 10% and
                            // fades out, and its end starts the shrink step.
                            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                            valueAnimator.setInterpolator(new LinearInterpolator());
                            valueAnimator.setDuration(160);
                            valueAnimator.addUpdateListener(new AnimatorUpdateListener() {
                                @Override
                                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                                    // At value 0.5 the scale is 1.05 and the alpha is 0.5.
                                    rippleIcon.setScaleX((floatValue * 0.1f) + 1.0f);
                                    rippleIcon.setScaleY((floatValue * 0.1f) + 1.0f);
                                    rippleIcon.setAlpha(1.0f - floatValue);
                                }
                            });
                            valueAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public final void onAnimationEnd(Animator animator) {
                                    if (!FastBoostView.this.isFinished()) {
                                        // Cancelling the intro and the long spin freezes the
                                        // rotating layer at its current angle before the ring
                                        // collapses.
                                        rootLayout.animate().cancel();
                                        rotatingLayout.animate().cancel();
                                        // The ring shrinks to half size and fades out in 120 ms,
                                        // in parallel with the shrinkIcon step started next.
                                        ringIcon.animate().scaleX(0.5f).scaleY(0.5f).alpha(0.0f).setDuration(120).start();
                                        ofFloat.start();
                                    }
                                }
                            });
                            valueAnimator.start();
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs only from state 0, so a second call returns at once. It inflates R.layout.by, binds
     * views and texts, decides whether to request an ad, then posts the intro. finishListener is
     * called only from the close button and from content events.
     */
    public final synchronized void start(String fromSource, CharSequence title, CharSequence message, FinishListener finishListener) {
        if (state != 0) {
            return;
        }
        // From here on isFinished returns false, which lets the asynchronous steps that test it
        // proceed.
        state = 1;
        this.fromSource = fromSource;
        this.finishListener = finishListener;
        // The findViewById calls below search this inflated tree, so it must be added first.
        addView(inflate(getContext(), R.layout.by, null));
        // Close button: fades the card out over 195 ms, then reports finish. It does nothing
        // before start or after stop.
        findViewById(R.id.a79).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!isFinished()) {
                    cardLayout.animate().alpha(0.0f).setDuration(195).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animator) {
                            if (FastBoostView.this.finishListener != null) {
                                FastBoostView.this.finishListener.onBoostFinished();
                            }
                        }
                    }).start();
                }
            }
        });
        rootLayout = (ViewGroup) findViewById(R.id.a72);
        rotatingLayout = (ViewGroup) findViewById(R.id.a7g);
        rippleIcon = (ImageView) findViewById(R.id.a7e);
        glowIcon = (ImageView) findViewById(R.id.a7_);
        shrinkIcon = (ImageView) findViewById(R.id.a7c);
        ringIcon = (ImageView) findViewById(R.id.a7b);
        checkMark = (CheckMarkAnimationView) findViewById(R.id.a7a);
        cardLayout = (ViewGroup) findViewById(R.id.a74);
        messageView = (TextView) findViewById(R.id.a76);
        adContainer = (ViewGroup) findViewById(R.id.a73);
        ((TextView) findViewById(R.id.a77)).setText(title);
        ((TextView) findViewById(R.id.a75)).setText(message);
        // Preloading happens whether or not this view goes on to request an ad.
        NativeAdManager.preload("FastBoost");
        PlacementManager placementManager = PlacementManager.getInstance();
        // Any one of these checks sets skipAd, and then no request is made.
        if (!CommonUtils.isNetworkConnected() || !placementManager.config.shouldDisplayContent("Ad", null)) {
            skipAd = true;
        } else {
            SingletonHolder.InstanceHolder.getInstance();
            if (FrequencyLimiter.isLimited("FastBoostView")) {
                skipAd = true;
            } else {
                NativeAdManager.release("FastBoost");
                NativeAdManager.getLoader("FastBoost").load(new NativeAdLoader.AdLoaderListener() {
                    @Override
                    public final void onAdLoaded(List<NativeAdWrapper> list) {
                        if (!(list == null || list.isEmpty())) {
                            pendingAd = (NativeAdWrapper) list.get(0);
                            adFinished = true;
                            // If stop already ran, the ad is released at once, and the state != 2
                            // checks below keep it off screen.
                            if (state == 2) {
                                pendingAd.ad.release();
                            }
                            // skipAd is false on this path, so the test is just promoteShown.
                            // Before the card step the ad is only stored and the card step renders
                            // it; after the card step it is rendered here.
                            if (skipAd || (adFinished && promoteShown)) {
                                if (!(skipAd || pendingAd == null || pendingAd.ad.destroyed || pendingAd.ad.isExpired())) {
                                    if (state != 2) {
                                        pendingAd.setListener(new NativeAdWrapper.NativeAdWrapperListener() {
                                            @Override
                                            public final void onAdClicked() {
                                                AnalyticsTracker.logEventWithPairs("Ad_Clicked", new String[]{"From", FastBoostView.this.fromSource + "_FastBoost_AD"});
                                            }
                                        });
                                        NativeAdContainerView nativeAdContainerView = new NativeAdContainerView(HSApplication.xv());
                                        View adView = LayoutInflater.from(HSApplication.xv()).inflate(R.layout.ip, null);
                                        nativeAdContainerView.attachView(adView);
                                        AcbNativeAdIconView acbNativeAdIconView = (AcbNativeAdIconView) adView.findViewById(R.id.a9v);
                                        acbNativeAdIconView.setBitmapConfig(Bitmap.Config.RGB_565);
                                        nativeAdContainerView.setAdIconView(acbNativeAdIconView);
                                        AcbNativeAdPrimaryView acbNativeAdPrimaryView = (AcbNativeAdPrimaryView) adView.findViewById(R.id.a_5);
                                        acbNativeAdPrimaryView.setBitmapConfig(Bitmap.Config.RGB_565);
                                        acbNativeAdPrimaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
                                        nativeAdContainerView.setAdPrimaryView(acbNativeAdPrimaryView);
                                        nativeAdContainerView.setAdChoiceView((ViewGroup) adView.findViewById(R.id.ai));
                                        nativeAdContainerView.setAdTitleView((TextView) adView.findViewById(R.id.a_7));
                                        nativeAdContainerView.setAdBodyView((TextView) adView.findViewById(R.id.a9p));
                                        FlashButton flashButton = (FlashButton) adView.findViewById(R.id.a9q);
                                        flashButton.setRepeatCount(10);
                                        nativeAdContainerView.setAdActionView(flashButton);
                                        adContainer.removeAllViews();
                                        adContainer.addView(nativeAdContainerView);
                                        nativeAdContainerView.bindAd(pendingAd);
                                        AnalyticsTracker.logEventWithPairs("Ad_Viewed", new String[]{"From", FastBoostView.this.fromSource + "_FastBoost_AD"});
                                    }
                                } else if (state != 2) {
                                    showContentFallback();
                                }
                            }
                        }
                    }

                    @Override
                    public final void onAdLoadFailed(AdErrorReason adErrorReason) {
                        // A failure marks the load done. Before the card step, the card step picks
                        // the content fallback; after it, the fallback is rendered here.
                        adFinished = true;
                        if (promoteShown && state != 2) {
                            showContentFallback();
                        }
                    }
                });
            }
        }
        AnalyticsTracker.logEventWithPairs("OneTapBoost_Anim_Start", new String[]{"From", fromSource});
        // View.post waits until the view is attached, so the intro and both timers count from that
        // point rather than from start.
        post(new Runnable() {
            @Override
            public final void run() {
                // The intro brings rootLayout to scale 1 and full alpha over 280 ms.
                rootLayout.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setInterpolator(InterpolatorFactory.create(0.11f, 0.0f, 0.35f, 1.0f)).setDuration(280).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animator) {
                        if (!FastBoostView.this.isFinished()) {
                            // -100000 degrees over 20 s is about 278 turns, an average near 5000
                            // degrees per second. The ripple step cancels it well before then,
                            // because the chain begins by the 12-second timer at the latest.
                            rotatingLayout.animate().rotation(-100000.0f).setDuration(20000).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                        }
                    }
                }).start();
                // Sets delayElapsed and, if showMessage has already queued a message, starts the
                // same closing chain that showMessage would.
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        delayElapsed = true;
                        if (messageQueued) {
                            if (!FastBoostView.this.isFinished()) {
                                // The same chain as in showMessage, started here when the message
                                // arrived before the 3 seconds had passed.
                                ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
                                ofFloat.setInterpolator(new LinearInterpolator());
                                ofFloat.setDuration(120);
                                ofFloat.addUpdateListener(new AnimatorUpdateListener() {
                                    @Override
                                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                                        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                                        shrinkIcon.setScaleX(1.0f - (0.5f * floatValue));
                                        shrinkIcon.setScaleY(1.0f - (0.5f * floatValue));
                                        shrinkIcon.setAlpha(1.0f - floatValue);
                                    }
                                });
                                ofFloat.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public final void onAnimationEnd(Animator animator) {
                                        if (!FastBoostView.this.isFinished()) {
                                            ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
                                            ofFloat.setDuration(240);
                                            ofFloat.setInterpolator(InterpolatorFactory.create(0.4f, 0.0f, 0.2f, 0.1f));
                                            ofFloat.addListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public final void onAnimationEnd(Animator animator) {
                                                    if (!FastBoostView.this.isFinished()) {
                                                        FastBoostView.this.handler.post(new Runnable() {
                                                            @Override
                                                            public final void run() {
                                                                if (!FastBoostView.this.isFinished()) {
                                                                    // Card step: enlarge the card, mark it shown, then
                                                                    // fill it if the ad request has ended or was
                                                                    // skipped.
                                                                    cardLayout.setScaleX(1.2f);
                                                                    cardLayout.setScaleY(1.2f);
                                                                    promoteShown = true;
                                                                    if (skipAd || (adFinished && promoteShown)) {
                                                                        // An unusable or skipped ad falls back to placement
                                                                        // content; an ad still loading is left for
                                                                        // onAdLoaded.
                                                                        if (!(skipAd || pendingAd == null || pendingAd.ad.destroyed || pendingAd.ad.isExpired())) {
                                                                            if (state != 2) {
                                                                                pendingAd.setListener(new NativeAdWrapper.NativeAdWrapperListener() {
                                                                                    @Override
                                                                                    public final void onAdClicked() {
                                                                                        AnalyticsTracker.logEventWithPairs("Ad_Clicked", new String[]{"From", FastBoostView.this.fromSource + "_FastBoost_AD"});
                                                                                    }
                                                                                });
                                                                                NativeAdContainerView nativeAdContainerView = new NativeAdContainerView(HSApplication.xv());
                                                                                View adView = LayoutInflater.from(HSApplication.xv()).inflate(R.layout.ip, null);
                                                                                nativeAdContainerView.attachView(adView);
                                                                                AcbNativeAdIconView acbNativeAdIconView = (AcbNativeAdIconView) adView.findViewById(R.id.a9v);
                                                                                acbNativeAdIconView.setBitmapConfig(Bitmap.Config.RGB_565);
                                                                                nativeAdContainerView.setAdIconView(acbNativeAdIconView);
                                                                                AcbNativeAdPrimaryView acbNativeAdPrimaryView = (AcbNativeAdPrimaryView) adView.findViewById(R.id.a_5);
                                                                                acbNativeAdPrimaryView.setBitmapConfig(Bitmap.Config.RGB_565);
                                                                                acbNativeAdPrimaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
                                                                                nativeAdContainerView.setAdPrimaryView(acbNativeAdPrimaryView);
                                                                                nativeAdContainerView.setAdChoiceView((ViewGroup) adView.findViewById(R.id.ai));
                                                                                nativeAdContainerView.setAdTitleView((TextView) adView.findViewById(R.id.a_7));
                                                                                nativeAdContainerView.setAdBodyView((TextView) adView.findViewById(R.id.a9p));
                                                                                FlashButton flashButton = (FlashButton) adView.findViewById(R.id.a9q);
                                                                                flashButton.setRepeatCount(10);
                                                                                nativeAdContainerView.setAdActionView(flashButton);
                                                                                adContainer.removeAllViews();
                                                                                adContainer.addView(nativeAdContainerView);
                                                                                nativeAdContainerView.bindAd(pendingAd);
                                                                                AnalyticsTracker.logEventWithPairs("Ad_Viewed", new String[]{"From", FastBoostView.this.fromSource + "_FastBoost_AD"});
                                                                            }
                                                                        } else if (state != 2) {
                                                                            showContentFallback();
                                                                        }
                                                                    }
                                                                    // Null or empty hides the message line.
                                                                    if (TextUtils.isEmpty(pendingMessage)) {
                                                                        messageView.setVisibility(GONE);
                                                                    } else {
                                                                        messageView.setText(pendingMessage);
                                                                    }
                                                                    long currentTimeMillis = System.currentTimeMillis();
                                                                    // About 320 ms later the check mark and glow
                                                                    // collapse, then the card settles and rootLayout is
                                                                    // hidden.
                                                                    handler.postDelayed(new Runnable() {
                                                                        @Override
                                                                        public final void run() {
                                                                            if (!FastBoostView.this.isFinished()) {
                                                                                ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
                                                                                ofFloat.setInterpolator(InterpolatorFactory.create(0.61f, 0.0f, 0.83f, 1.0f));
                                                                                ofFloat.setDuration(280);
                                                                                ofFloat.addUpdateListener(new AnimatorUpdateListener() {
                                                                                    @Override
                                                                                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                                                                                        float toFloat = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                                                                                        checkMark.setAlpha(toFloat);
                                                                                        checkMark.setScaleX(toFloat);
                                                                                        checkMark.setScaleY(toFloat);
                                                                                        glowIcon.setAlpha(toFloat);
                                                                                        glowIcon.setScaleX(toFloat);
                                                                                        glowIcon.setScaleY(toFloat);
                                                                                    }
                                                                                });
                                                                                ofFloat.addListener(new AnimatorListenerAdapter() {
                                                                                    @Override
                                                                                    public final void onAnimationEnd(Animator animator) {
                                                                                        if (!FastBoostView.this.isFinished()) {
                                                                                            // The card scales from 1.2 to 1 and fades in over
                                                                                            // 400 ms after a 120 ms delay.
                                                                                            cardLayout.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setInterpolator(InterpolatorFactory.create(0.12f, 0.0f, 0.35f, 1.0f)).setDuration(400).setStartDelay(120).setListener(new AnimatorListenerAdapter() {
                                                                                                @Override
                                                                                                public final void onAnimationEnd(Animator animator) {
                                                                                                    rootLayout.setVisibility(GONE);
                                                                                                }
                                                                                            }).start();
                                                                                        }
                                                                                    }
                                                                                });
                                                                                ofFloat.start();
                                                                            }
                                                                        }
                                                                    }, Math.max(0, 320 - (System.currentTimeMillis() - currentTimeMillis)));
                                                                    AnalyticsTracker.logEventWithPairs("PromoteCardViewed", new String[]{"from", FastBoostView.this.fromSource});
                                                                    AnalyticsTracker.logEventWithPairs("OneTapBoost_Card_Viewed", new String[]{"From", FastBoostView.this.fromSource});
                                                                }
                                                            }
                                                        });
                                                    }
                                                }

                                                @Override
                                                public final void onAnimationStart(Animator animator) {
                                                    checkMark.setVisibility(View.VISIBLE);
                                                }
                                            });
                                            ofFloat.addUpdateListener(new AnimatorUpdateListener() {
                                                @Override
                                                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                                                    checkMark.setProgress(((Float) valueAnimator.getAnimatedValue()).floatValue());
                                                }
                                            });
                                            ofFloat.start();
                                        }
                                    }
                                });
                                // The ripple starts the chain, and its end listener cancels the
                                // spin and starts the shrink.
                                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                                valueAnimator.setInterpolator(new LinearInterpolator());
                                valueAnimator.setDuration(160);
                                valueAnimator.addUpdateListener(new AnimatorUpdateListener() {
                                    @Override
                                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                                        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                                        rippleIcon.setScaleX((floatValue * 0.1f) + 1.0f);
                                        rippleIcon.setScaleY((floatValue * 0.1f) + 1.0f);
                                        rippleIcon.setAlpha(1.0f - floatValue);
                                    }
                                });
                                valueAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public final void onAnimationEnd(Animator animator) {
                                        if (!FastBoostView.this.isFinished()) {
                                            rootLayout.animate().cancel();
                                            rotatingLayout.animate().cancel();
                                            ringIcon.animate().scaleX(0.5f).scaleY(0.5f).alpha(0.0f).setDuration(120).start();
                                            ofFloat.start();
                                        }
                                    }
                                });
                                valueAnimator.start();
                            }
                        }
                    }
                }, 3000);
                // Twelve seconds after the intro, an empty message is queued for the case where
                // showMessage was never called; if it was, this call is ignored.
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        showMessage("");
                    }
                }, 12000);
            }
        });
    }

    /**
     * Shows the content that stands in for the ad in the card, if a placement has one.
     */
    private void showContentFallback() {
        // There may be no provider, and a provider may return no content; in either case the card
        // is left unchanged.
        ContentViewProvider provider = PlacementManager.getInstance().config.getValidCreator(null);
        ContentView createValidContent;
        if (provider == null) {
            createValidContent = null;
        } else {
            new StringBuilder("FastBoostPlacement createValidContent() moduleName = ").append(provider.getPlacement());
            createValidContent = provider.getContentView();
        }
        if (createValidContent != null) {
            // onEvent reads adListener under the class-wide lock and reports the action, then, if
            // the view is still running, fades the card over 195 ms and calls finishListener.
            new ContentMarker() {
                @Override
                public final void onEvent(String event) {
                    synchronized (FastBoostView.class) {
                        if (adListener != null) {
                            adListener.onAdAction();
                        }
                    }
                    if (!FastBoostView.this.isFinished()) {
                        cardLayout.animate().alpha(0.0f).setDuration(195).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public final void onAnimationEnd(Animator animator) {
                                if (FastBoostView.this.finishListener != null) {
                                    FastBoostView.this.finishListener.onBoostFinished();
                                }
                            }
                        }).start();
                    }
                }
            };
            // The placement is stored even when its view is null; adContainer is replaced only
            // when a view exists.
            View view = createValidContent.getView();
            contentPlacement = createValidContent;
            if (view != null) {
                adContainer.removeAllViews();
                adContainer.addView(view);
            }
        }
    }

    /**
     * Both unstarted (0) and stopped (2) count as finished, so callbacks that test this do nothing
     * before start as well as after stop.
     */
    public final synchronized boolean isFinished() {
        return this.state == 0 || this.state == 2;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        keyEvent.getKeyCode();
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Only a running view stops, so calls before start and repeated calls do nothing. It removes
     * every pending handler callback, including the 3- and 12-second timers and any posted card
     * step, halts the spin and releases any stored ad. Animators already running play out, but
     * most of their end listeners test isFinished, so the chain does not advance.
     */
    public final synchronized void stop() {
        if (this.state == 1) {
            this.state = 2;
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
            }
            if (this.rotatingLayout != null) {
                this.rotatingLayout.animate().cancel();
            }
            if (this.pendingAd != null) {
                this.pendingAd.ad.release();
            }
        }
    }

    /**
     * Content events read it under the class-wide lock; FastBoostActivity sets it before start.
     */
    public synchronized void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Called when placement content reports an event, before the card fades.
     */
    public interface AdListener {
        void onAdAction();
    }

    /**
     * Called after the card has faded out, from the close button or a content event.
     */
    public interface FinishListener {
        void onBoostFinished();
    }
}
