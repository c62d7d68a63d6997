/*
 * Shows a prepared express ad view inside a container and relays its shown and clicked events to
 * an AdPresenterListener. The constructor turns on the view's automatic ad switching. show
 * attaches the view, with an optional slide-and-fade entrance. destroy releases the view and drops
 * the context and listener, and show after destroy does nothing.
 */
package com.solvivan.rocket.applock.free;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tormerio.app.framework.HSApplication;

public final class ExpressAdPresenter implements AdPresenter {

    private Context context;
    AdPresenterListener listener;

    ExpressAdWrapperView adView;
    ViewGroup container;
    private View clickableView;

    boolean destroyed;

    public ExpressAdPresenter(Context context, ExpressAdWrapperView adView, ViewGroup container, View clickableView) {
        this.context = context;
        this.adView = adView;
        this.container = container;
        this.clickableView = clickableView;
        this.adView.setAutoSwitchAd(3);
    }

    /**
     * Runs only once. Because context and adView become null here, show and the layout callback
     * check destroyed first.
     */
    public final void destroy() {
        if(!destroyed) {
            destroyed = true;
            context = null;
            listener = null;

            if (adView != null) {
                adView.release();
                adView = null;
            }
        }
    }

    public final void setListener(AdPresenterListener l) {
        listener = l;
    }

    public final void show(final boolean animate) {
        if(destroyed) {
            return;
        }

        // The listener field is read when each event fires, so a listener that is set or cleared
        // later still takes effect.
        adView.setExpressAdViewListener(new ExpressAdWrapperView.ExpressAdListener() {
            @Override
            public final void onExpressAdShown() {
                if (listener != null) {
                    listener.onAdShown();
                }
            }

            @Override
            public final void onExpressAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        container.removeAllViews();
        // Narrow screens get extra top padding
        if (HSApplication.xv().getResources().getDisplayMetrics().widthPixels < 540) {
            container.setPadding(0, (int) (90 * context.getResources().getDisplayMetrics().density), 0, 0);
        } else {
            container.setPadding(0, 0, 0, 0);
        }
        container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The whole container stays hidden until the ad view's first layout, because the slide
        // starts from the container's measured height. The listener removes itself, so it runs
        // only once.
        if (animate) {
            container.setAlpha(0);
            final ExpressAdWrapperView shownView = adView;
            shownView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        shownView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        shownView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    // destroy can run between attaching the view and its first layout; in that
                    // case no animation starts.
                    if(destroyed) {
                        return;
                    }
                    // The slide and the fade both wait 560 ms and end at 760 ms and 660 ms; the
                    // clickable view fades in from 600 to 900 ms.
                    ObjectAnimator intermediate = ObjectAnimator.ofFloat(container, "translationY",
                            container.getHeight(), 0);
                    intermediate.setDuration(200);
                    intermediate.setInterpolator(new DecelerateInterpolatorCompat());
                    intermediate.setStartDelay(560);
                    intermediate.start();

                    ObjectAnimator animAlpha = ObjectAnimator.ofFloat(container, "alpha", 0, 1);
                    animAlpha.setDuration(100);
                    animAlpha.setInterpolator(new DecelerateInterpolatorCompat());
                    animAlpha.setStartDelay(560);
                    animAlpha.start();

                    animateContentIn(true);
                }
            });
        } else {
            animateContentIn(false);
        }
    }

    final void animateContentIn(boolean animate) {
        // The view is clickable at once, even before its fade-in has started.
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
