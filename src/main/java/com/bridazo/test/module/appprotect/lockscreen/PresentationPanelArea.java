/*
 * A RelativeLayout panel made of an icon, an app name, a content container and a ViewPager whose
 * pages come from an AppLockAdAdapter. init must run before the other methods, because it finds
 * the child views, creates the adapter and sets the panel height. Page 0 shows the icon and
 * content; when the pager moves away from it, they fade out. Ads and custom views are inserted at
 * page 1 and the pager is moved there. The remaining methods show, report on or remove ad pages
 * through the adapter's item list and handler.
 */
package com.bridazo.test.module.appprotect.lockscreen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AnalyticsEvents;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.DeviceUtils;
import com.solvivan.rocket.applock.free.NativeAdWrapper;
import com.solvivan.rocket.applock.free.AppLockAdAdapter;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ScreenUtils;
import com.tormerio.app.framework.HSApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PresentationPanelArea extends RelativeLayout {
    /**
     * Cached panel height shared by all instances. It is -1 until the first init computes it, and
     * later instances reuse that value.
     */
    private static int panelHeight = -1;
    /**
     * Eases out as (f-1)^5+1, so most of the movement happens early. For example, f=0 gives 0,
     * f=0.5 gives 0.96875, and f=1 gives 1.
     */
    private static final Interpolator scrollInterpolator = new Interpolator() {
        @Override
        public final float getInterpolation(float f) {
            f -= 1.0f;
            return ((((f * f) * f) * f) * f) + 1.0f;
        }
    };
    AppLockAdAdapter pagerAdapter;
    private ImageView iconView;
    private PageChangeListener pageListener;
    private TextView appNameView;
    private ViewGroup contentContainer;
    private ViewPager viewPager;

    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset);

        void onPageSelected(int position);
    }

    /**
     * Ignores any duration it is asked for and always scrolls for 1000 ms, so every page change
     * takes the same time.
     */
    final class SlowScroller extends Scroller {
        SlowScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, 1000);
        }

        @Override
        public final void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, 1000);
        }
    }

    public PresentationPanelArea(Context context) {
        super(context);
    }

    public PresentationPanelArea(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PresentationPanelArea(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Does nothing when the adapter has no adPanel. If the panel is already a page, the pager is
     * refreshed only when showNextAd returns true. Otherwise the panel is appended as the last
     * page, its next ad is shown, and the pager is always refreshed.
     */
    public final void showAd() {
        AppLockAdAdapter adapter = this.pagerAdapter;
        if (adapter.adPanel != null) {
            if (adapter.items.contains(adapter.adPanel)) {
                if (adapter.adPanel.showNextAd()) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.items.add(adapter.adPanel);
                adapter.adPanel.showNextAd();
                adapter.notifyDataSetChanged();
            }
        }
    }

    public final void init(Context context, PageChangeListener pageChangeListener, boolean fromActivity) {
        this.pageListener = pageChangeListener;
        this.iconView = (ImageView) findViewById(R.id.a3l);
        this.contentContainer = (ViewGroup) findViewById(R.id.a3n);
        this.appNameView = (TextView) findViewById(R.id.a3m);
        this.viewPager = (ViewPager) findViewById(R.id.a3g);
        // Replace the pager's scroller so page switches run with a fixed, slower duration.
        try {
            // Uses reflection to replace the pager's private scroller. If the field is not found
            // or cannot be set, the exception is printed and the default scroller stays.
            Field declaredField = ViewPager.class.getDeclaredField("mScroller");
            declaredField.setAccessible(true);
            declaredField.set(this.viewPager, new SlowScroller(context, scrollInterpolator));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.pagerAdapter = new AppLockAdAdapter(context);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Mode 2 is View.OVER_SCROLL_NEVER, which turns off the edge glow. Up to three pages on
        // each side of the current one are kept alive.
        this.viewPager.setOverScrollMode(2);
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.bc));
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrollStateChanged(int state) {
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While page 0 is leaving, the icon and content fade with the offset; for example,
                // halfway to page 1 (offset 0.5) gives alpha 0.5. Any later position keeps them
                // hidden.
                if (position == 0) {
                    float alpha = 1.0f - positionOffset;
                    PresentationPanelArea.this.iconView.setAlpha(alpha);
                    PresentationPanelArea.this.contentContainer.setAlpha(alpha);
                } else {
                    PresentationPanelArea.this.iconView.setAlpha(0.0f);
                    PresentationPanelArea.this.contentContainer.setAlpha(0.0f);
                }
                if (PresentationPanelArea.this.pageListener != null) {
                    PresentationPanelArea.this.pageListener.onPageScrolled(position, positionOffset);
                }
            }

            @Override
            public final void onPageSelected(int position) {
                // Snaps the alpha to fully shown or fully hidden once a page settles, in case
                // scrolling stopped partway through.
                if (position == 0) {
                    PresentationPanelArea.this.iconView.setAlpha(1.0f);
                    PresentationPanelArea.this.contentContainer.setAlpha(1.0f);
                } else {
                    PresentationPanelArea.this.iconView.setAlpha(0.0f);
                    PresentationPanelArea.this.contentContainer.setAlpha(0.0f);
                }
                if (PresentationPanelArea.this.pageListener != null) {
                    PresentationPanelArea.this.pageListener.onPageSelected(position);
                }
            }
        });
        AppLockAdAdapter adapter = this.pagerAdapter;
        // When the adapter reports that an ad was viewed, the pager scrolls smoothly to page 1.
        adapter.pageListener = new AppLockAdAdapter.AdPageListener() {
            @Override
            public final void onAdViewed() {
                PresentationPanelArea.this.viewPager.setCurrentItem(1, true);
            }
        };
        adapter.fromActivity = fromActivity;
        // Panel width is the display width minus twice a margin dimension, and the height is that
        // width divided by 1.48. For example, a 1080 px display with a 48 px margin gives
        // (1080-96)/1.48 = 664 px.
        if (panelHeight <= 0) {
            Display defaultDisplay = ((WindowManager) HSApplication.xv().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.bd);
            panelHeight = (int) ((defaultDisplay.getWidth() - dimensionPixelSize * 2) / 1.48f);
        }
        // Needs existing layout params, so the view must already have them from inflation into a
        // parent.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = panelHeight;
        setLayoutParams(layoutParams);
    }

    /**
     * Null checks let this run safely before init has found the views. The icon is set to 63 dp
     * square.
     */
    public final void setIconAndTitle(Drawable drawable, final String title) {
        if (this.iconView != null) {
            this.iconView.setImageDrawable(drawable);
        }
        if (this.iconView != null) {
            final LayoutParams layoutParams = new LayoutParams(ScreenUtils.dpToPx(63), ScreenUtils.dpToPx(63));
            // For this title, the icon is centred horizontally and placed a third of the
            // panel height down. That height is known only after layout, so a one-shot listener
            // applies it and then removes itself.
            if (TextUtils.equals(title, HSApplication.xv().getString(R.string.cn))) {
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout() {
                        PresentationPanelArea.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.setMargins(0, PresentationPanelArea.this.getMeasuredHeight() / 3, 0, 0);
                        PresentationPanelArea.this.iconView.setLayoutParams(layoutParams);
                    }
                });
            } else {
                // For any other title, the icon is centred both ways straight away.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.iconView.setLayoutParams(layoutParams);
            }
        }
        if (this.appNameView != null) {
            this.appNameView.setText(title);
        }
        if (this.contentContainer != null) {
            android.widget.RelativeLayout.LayoutParams layoutParams2 = (android.widget.RelativeLayout.LayoutParams) this.contentContainer.getLayoutParams();
            // Changes the content container's existing params in place. For the matching title, it
            // is centred horizontally with a 24 dp top margin. Otherwise the centring rule is
            // removed (0 clears it) and the top margin is 16 dp.
            if (TextUtils.equals(title, HSApplication.xv().getString(R.string.cn))) {
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams2.setMargins(0, ScreenUtils.dpToPx(24), 0, 0);
            } else {
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                layoutParams2.setMargins(0, ScreenUtils.dpToPx(16), 0, 0);
            }
            this.contentContainer.setLayoutParams(layoutParams2);
        }
    }

    /**
     * Removes ad pages and then inserts the view as page 1. Adding at index 1 needs at least one
     * item left in the list. With a null view, the list is unchanged, but the pager still moves to
     * page 1.
     */
    public final void showView(View view) {
        AppLockAdAdapter adapter = this.pagerAdapter;
        if (view != null) {
            adapter.removeAdItems();
            adapter.items.add(1, adapter.new ViewItem(view));
            adapter.notifyDataSetChanged();
        }
        this.viewPager.setCurrentItem(1, true);
    }

    /**
     * The same Animation instance is started on both views, so they run together.
     */
    public final void animateIconAndName(Animation animation) {
        if (this.iconView != null) {
            this.iconView.startAnimation(animation);
        }
        if (this.appNameView != null) {
            this.appNameView.startAnimation(animation);
        }
    }

    /**
     * Works like showView for a native ad. The three analytics events are sent only when an ad was
     * actually inserted, and the format is reported as Activity or FloatWindow according to
     * fromActivity.
     */
    public final void showNativeAd(NativeAdWrapper nativeAd) {
        AppLockAdAdapter adapter = this.pagerAdapter;
        if (nativeAd != null) {
            adapter.removeAdItems();
            adapter.items.add(1, adapter.new NativeAdItem(nativeAd));
            adapter.notifyDataSetChanged();
            AnalyticsTracker.logEventWithPairs("AppLock_PageUnlock_Ads_Viewed",
                    new String[]{"Format", adapter.fromActivity ? "Activity" : "FloatWindow", "Source", "NativeAds"});
            AnalyticsTracker.logEventWithPairs("Ad_Viewed", new String[]{"From", "AppLock"});
            AnalyticsEvents.logEvent("applock_pageunlock_ad_viewed");
        }
        this.viewPager.setCurrentItem(1, true);
    }

    /**
     * Only NativeAdItem pages count; other pages, including one added by showAd, do not make this
     * return true.
     */
    public final boolean hasAd() {
        for (AppLockAdAdapter.PageItem pageItem : this.pagerAdapter.items) {
            if (pageItem instanceof AppLockAdAdapter.NativeAdItem) {
                return true;
            }
        }
        return false;
    }

    public int getAdsPagerCurrentItem() {
        // Returns -1 before init has found the pager.
        return this.viewPager == null ? -1 : this.viewPager.getCurrentItem();
    }

    /**
     * Destroys the ad panel but leaves it in the page list.
     */
    public final void releaseAd() {
        AppLockAdAdapter adapter = this.pagerAdapter;
        if (adapter.adPanel != null) {
            adapter.adPanel.destroy();
        }
    }

    public void setAppNameColor(int color) {
        if (this.appNameView != null) {
            this.appNameView.setTextColor(color);
        }
    }

    /**
     * Reports the time since lastAdViewTime only when that time is set (above 0). It is then reset
     * to -1 so the same viewing is not reported twice.
     */
    public final void reportViewTime() {
        AppLockAdAdapter adapter = this.pagerAdapter;
        if (adapter.lastAdViewTime > 0L) {
            AnalyticsTracker.logEventWithPairs("AppLock_PageUnlockAdViewed_Time",
                    new String[]{"AdViewedTime", DeviceUtils.formatDuration(System.currentTimeMillis() - adapter.lastAdViewTime)});
            adapter.lastAdViewTime = -1L;
        }
    }

    public final void scheduleCleanup() {
        AppLockAdAdapter adapter = this.pagerAdapter;
        // With the screen on, ad items are removed at once through the adapter.
        if (DeviceUtils.isScreenOn()) {
            adapter.removeAdItems();
        } else {
            List removedItems = new ArrayList<>();
            List removedAds = new ArrayList<>();
            for (AppLockAdAdapter.PageItem pageItem : adapter.items) {
                // With the screen off, every page except placeholders is removed. Native ads from
                // removed NativeAdItem pages are collected so they can be released afterwards.
                if (!(pageItem instanceof AppLockAdAdapter.PlaceholderItem)) {
                    if (pageItem instanceof AppLockAdAdapter.NativeAdItem) {
                        removedAds.add(((AppLockAdAdapter.NativeAdItem) pageItem).nativeAd);
                    }
                    removedItems.add(pageItem);
                }
            }
            // Items are removed after the loop ends, not during it, so the loop never changes the
            // list it is going through.
            adapter.items.removeAll(removedItems);
            adapter.notifyDataSetChanged();
            // The removed ads are handed over for release after a delay.
            adapter.handler.postDelayed(new AppLockAdAdapter.NativeAdsReleaser(adapter, removedAds), 5000L);
        }
    }
}
