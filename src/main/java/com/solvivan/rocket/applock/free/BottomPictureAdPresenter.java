/*
 * Renders a native ad into a container, with an optional slide-and-fade entrance, and replaces the
 * ad after each click. On a click it takes the next ad from NativeAdCache and shows it three
 * seconds later. If the cache is empty, it starts a NativeAdLoader and shows the first ad loaded.
 * While a load is pending, further clicks only notify the listener. Every ad made current is kept
 * in adList so destroy can release them all, and the destroyed flag stops delayed or loaded work
 * from rendering after that.
 */
package com.solvivan.rocket.applock.free;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class BottomPictureAdPresenter implements AdPresenter {

    /**
     * Cleared by destroy, so shown and clicked events after that point are dropped.
     */
    AdPresenterListener listener;
    private Context context;

    NativeAdWrapper currentAd;
    /**
     * Grows by one for each replacement; it is released and cleared only in destroy.
     */
    List<NativeAdWrapper> adList = new ArrayList<>();
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs it, so the presenter
     * must be built on a thread that has one, such as the main thread.
     */
    Handler handler = new Handler();

    private ViewGroup container;
    private View clickableView;
    /**
     * Non-null exactly while a replacement load is pending, and that blocks a second replacement
     * request.
     */
    NativeAdLoader adLoader;

    boolean destroyed;
    /**
     * Set to the wall-clock time of each render.
     */
    private long lastShownTime;

    public BottomPictureAdPresenter(Context context, NativeAdWrapper ad, ViewGroup container, View clickableView) {
        this.context = context;
        this.currentAd = ad;
        this.container = container;
        this.clickableView = clickableView;
        adList.add(ad);
    }

    /**
     * Runs only once; later calls are ignored. Posted replacement runnables may still fire, but
     * they check destroyed and return.
     */
    public final void destroy() {
        if(!destroyed) {
            destroyed = true;
            if (adLoader != null) {
                adLoader.cancel();
                adLoader = null;
            }

            for (NativeAdWrapper ad : adList) {
                ad.ad.release();
            }
            adList.clear();
            listener = null;
        }
    }

    public final void setListener(AdPresenterListener l) {
        listener = l;
    }

    public final void show(final boolean animate) {
        renderAd(animate);
    }

    /**
     * Each call builds a fresh container view and replaces whatever the container held, so the
     * same method serves both the first display and every replacement.
     */
    final void renderAd(final boolean animate) {
        NativeAdContainerView containerView = new NativeAdContainerView(context);
        // The FACEBOOKNATIVEBANNER vendor gets its own layout, with an AdChoices slot and no
        // primary image; every other vendor gets the picture layout.
        boolean isFacebookBanner = currentAd.ad.getVendorConfig().name.equals("FACEBOOKNATIVEBANNER");
        View contentView;
        if(isFacebookBanner) {
            contentView = LayoutInflater.from(context).inflate(R.layout.l_, null);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.l9, null);
        }


        containerView.addContentView(contentView);

        containerView.setAdTitleView((TextView) contentView.findViewById(R.id.a_7));
        containerView.setAdBodyView((TextView) contentView.findViewById(R.id.a9p));
        if(isFacebookBanner) {
            containerView.setAdChoiceView((ViewGroup) contentView.findViewById(R.id.ai));
        } else {
            // Add AcbNativeAdPrimaryView
            AcbNativeAdPrimaryView primaryView = (AcbNativeAdPrimaryView) contentView.findViewById(R.id.a_5);
            primaryView.setBitmapConfig(Bitmap.Config.RGB_565);
            primaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
            containerView.setAdPrimaryView(primaryView);
        }

        // Add AcbNativeAdIconView
        AcbNativeAdIconView iconView = (AcbNativeAdIconView) contentView.findViewById(R.id.aw);
        iconView.setBitmapConfig(Bitmap.Config.RGB_565);
        containerView.setAdIconView(iconView);
        containerView.setAdChoiceView((ViewGroup) contentView.findViewById(R.id.a9r));

        FlashButton actionView = (FlashButton) contentView.findViewById(R.id.a9q);
        actionView.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            actionView.setTypeface(Typeface.SANS_SERIF);
        }
        actionView.setRepeatCount(10);
        containerView.setAdActionView(actionView);

        // The click listener is attached to the ad being rendered now; each replacement render
        // attaches a new one to the new current ad.
        currentAd.setListener(new NativeAdWrapper.NativeAdWrapperListener() {
            @Override
            public void onAdClicked() {
                // Re-renders with the same animate flag as the render that was clicked.
                final Runnable showAction = new Runnable() {
                    @Override
                    public void run() {
                        renderAd(animate);
                    }
                };

                // Replace the clicked ad with a cached one, or load a new one
                if (adLoader == null) {
                    // currentAd switches at once, but the new ad only appears after the 3000 ms
                    // delay, and not at all if the presenter is destroyed first.
                    NativeAdWrapper nextAd = NativeAdCache.getInstance().pollNativeAd();
                    if (nextAd != null) {
                        adList.add(nextAd);
                        currentAd = nextAd;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(destroyed) {
                                    return;
                                }

                                showAction.run();
                            }
                        }, 3000);
                    } else {
                        adLoader = NativeAdManager.createLoader("Done");
                        adLoader.load(new NativeAdLoader.AdLoaderListener() {

                            @Override
                            public void onAdLoadFailed(AdErrorReason error) {
                                // Clearing the loader lets the next click try again; nothing new
                                // is shown.
                                adLoader = null;
                            }

                            @Override
                            public void onAdLoaded(List<NativeAdWrapper> ads) {
                                // Clearing the loader on success lets the next click try again.
                                adLoader = null;
                                if (ads != null && !ads.isEmpty()) {
                                    // If the load finishes after destroy, the ads are released at
                                    // once and never added to adList, since destroy has already
                                    // cleared it.
                                    if(destroyed) {
                                        for(NativeAdWrapper ad : ads) {
                                            ad.ad.release();
                                        }
                                        return;
                                    }
                                    // Only the first loaded ad is shown and tracked. The rest
                                    // are released here.
                                    for (int i = 1; i < ads.size(); i++) {
                                        ads.get(i).ad.release();
                                    }
                                    adList.add(ads.get(0));
                                    currentAd = ads.get(0);
                                    showAction.run();
                                }
                            }
                        });
                    }
                }
                // Forwarded right away on every click, whether or not a replacement was started.
                if(listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        // The view stays transparent until its first layout, because the slide needs its measured
        // height as the starting offset. The listener removes itself, so the animation runs only
        // once.
        if (animate) {
            contentView.setAlpha(0);
            final View layoutView = contentView;
            layoutView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        // removeGlobalOnLayoutListener is the pre-Jelly Bean name of the same
                        // call.
                        layoutView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        layoutView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    // Both animations wait 560 ms. The slide from the view's own height to 0 ends
                    // at 760 ms and the fade-in at 660 ms, while the clickable view fades in from
                    // 600 to 900 ms.
                    ObjectAnimator intermediate = ObjectAnimator.ofFloat(layoutView, "translationY",
                            layoutView.getHeight(), 0);
                    intermediate.setDuration(200);
                    intermediate.setInterpolator(new DecelerateInterpolatorCompat());
                    intermediate.setStartDelay(560);
                    intermediate.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                    intermediate.start();


                    ObjectAnimator contentIn = ObjectAnimator.ofFloat(layoutView, "alpha", 0, 1);
                    contentIn.setDuration(100);
                    contentIn.setInterpolator(new DecelerateInterpolatorCompat());
                    contentIn.setStartDelay(560);
                    contentIn.start();

                    animateContentIn(true);
                }
            });
        } else {
            animateContentIn(false);
        }
        // Converts 90dp of top padding to pixels: at density 2.0 this is 180 px.
        container.setPadding(0, (int) (90 * context.getResources().getDisplayMetrics().density), 0, 0);

        container.removeAllViews();
        container.addView(containerView);
        // The ad is bound to the freshly attached container, and by this point the click listener
        // set above is already on currentAd.
        containerView.fillNativeAd(currentAd);

        lastShownTime = System.currentTimeMillis();

        // Fires on every render, replacements included, and before any entrance animation has
        // started.
        if(listener != null) {
            listener.onAdShown();
        }

        new StringBuilder("displayAdViewStyleBottomPicture(), url = ").append(currentAd.ad.getMainImageUrl());
    }

    /**
     * The clickable view becomes clickable at once, even while it is still fading in from alpha 0.
     */
    final void animateContentIn(boolean animate) {
        clickableView.setClickable(true);
        if (!animate) {
            clickableView.setAlpha(1f);
        } else {
            ObjectAnimator icAnim = ObjectAnimator.ofFloat(clickableView, "alpha", 0, 1);
            icAnim.setDuration(300);
            icAnim.setInterpolator(new DecelerateInterpolatorCompat());
            icAnim.setStartDelay(600);
            icAnim.start();
        }
    }
}
