/*
 * Decides whether the app-lock screen shows an ad and feeds loaded native ads to it.
 * onTradPageShow checks the network and the lock setting for the package, then asks
 * nativeAdPlacements whether "Ad" may be shown. It then takes a ready "AppLockerNative" ad or
 * starts one load. Each ad obtained goes through showAd into the pendingAds queue and triggers a
 * refresh of the lock UI. pollAd hands the ads out oldest first after dropping expired ones.
 * createPlacementView separately picks a native or banner module from the same holder and wraps
 * its view.
 */
package com.solvivan.rocket.applock.free;

import android.text.TextUtils;
import android.view.View;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@SuppressWarnings("SameParameterValue")
public class AppLockPlacement {

    /**
     * Package names rejected by isExcludedPackage. The constructor copies them into
     * excludedPackages.
     */
    private static final String[] browserPackages = {
            "com.android.vending",
            "com.android.chrome",
            "com.sec.android.app.sbrowser",
            "com.android.browser",
            "com.uc.browser.en",
            "com.UCMobile.intl",
            "com.opera.mini.native",
            "org.mozilla.firefox",
            "com.opera.browser",
            "com.ksmobile.cb",
            "mobi.mgeek.TunnyBrowser",
            "com.yandex.browser",
            "com.chrome.beta",
            "com.baidu.browser.inter",
    };

    /**
     * Ads waiting to be shown, oldest first. showAd fills it and pollAd drains it.
     */
    private List<NativeAdWrapper> pendingAds = new ArrayList<>();
    /**
     * The AppLockerNative request in flight, or null. While it is set, onTradPageShow starts no
     * second load. Both load callbacks clear it.
     */
    private NativeAdLoader adLoader;

    public List<AdSource> adSources = new ArrayList<>();

    /**
     * Result of the last updateShowAllowed call: true only with a network connection and the
     * package marked for locking.
     */
    public boolean canShowAd;

    // ad页面是否显示广告
    public boolean shouldShowAd;

    private Set<String> knownPackages;
    private Set<String> excludedPackages;
    /**
     * Ad placements read from the remote-config path given in the constructor. Both
     * createPlacementView and onTradPageShow query it.
     */
    private ConditionHolder<Condition> nativeAdPlacements;

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    private static volatile AppLockPlacement instance;

    private AppLockPlacement() {
        knownPackages = new HashSet<>();
        excludedPackages = new HashSet<>();
        excludedPackages.addAll(Arrays.asList(browserPackages));
        nativeAdPlacements = new ConditionHolder<>(new String[] {"Application", "ContentRecommendRule", "PlacementsA", "AppLock", "Priority"});
    }

    /**
     * The unsynchronized first test keeps later calls lock-free. The second test inside the lock
     * stops two threads that both saw null from building two instances.
     */
    public static AppLockPlacement getInstance() {
        if (instance == null) {
            synchronized (AppLockPlacement.class) {
                if (instance == null) {
                    instance = new AppLockPlacement();
                }
            }
        }
        return instance;
    }

    /**
     * True when ScreenUtils reports a width of at least 720, for example 719 gives false and 720
     * gives true. When it is true, onTradPageShow fetches and loads no ad.
     */
    public static boolean isTabletLayout() {
        return ScreenUtils.getScreenWidth() >= 720;
    }

    public static boolean isRestricted() {
        return false;
    }

    /**
     * Exact string match against the fixed package list. A name not in the list, including null,
     * gives false.
     */
    public final boolean isExcludedPackage(String packageName) {
        return excludedPackages.contains(packageName);
    }

    /**
     * Returns null when no creator is chosen, when the creator is neither a NativeAdModule nor a
     * BannerAdModule, when its content is null or of neither content type, or when the content's
     * view is null. Otherwise it wraps the view.
     */
    public final PlacementView createPlacementView() {
        Condition creator;
        if (TextUtils.equals(ForegroundPackageTracker.getCurrentPackage(), "com.android.settings")) {
            // Only the placements in this list may be chosen; it is empty, so none is.
            ArrayList<String> allowedPlacements = new ArrayList<>();
            creator = nativeAdPlacements.getValidCreator(allowedPlacements);
        } else {
            creator = nativeAdPlacements.getValidCreator(null);
        }
        Content content = null;
        if (creator != null) {
            new StringBuilder("AppLockPlacement createValidContent() moduleName = ").append(creator.getPlacement());
            if (creator instanceof NativeAdModule) {
                content = ((NativeAdModule) creator).getContent();
            } else if (creator instanceof BannerAdModule) {
                content = ((BannerAdModule) creator).getContent();
            }
        }
        if (content == null) {
            return null;
        } else {
            // The type flag comes from the content's own type, not from the module that supplied
            // it.
            if (content instanceof NativeAdContent) {
                View rootView = ((NativeAdContent) content).getView();
                return rootView == null ? null : new PlacementView(content, rootView, PlacementView.TYPE_NATIVE);
            } else if (content instanceof BannerAdContent) {
                View rootView = ((BannerAdContent) content).getView();
                return rootView == null ? null : new PlacementView(content, rootView, PlacementView.TYPE_BANNER);
            }
        }
        return null;
    }

    /**
     * Sets shouldShowAd first. When that is true and the layout is not a tablet layout, it gets
     * one ad for showAd, either from NativeAdManager's ready ads or from a new load.
     */
    public final void onTradPageShow(String packageName) {
        SingletonHolder.InstanceHolder.getInstance();
        // Needs both a network connection and the lock setting for packageName. Otherwise
        // shouldShowAd is false and no ad is fetched.
        if (NetworkUtils.isNetworkAvailable(HSApplication.xv()) && UninstallLockPrefs.shouldLockPackage(HSApplication.xv(), packageName)) {
            if (TextUtils.equals(ForegroundPackageTracker.getCurrentPackage(), "com.android.settings")) {
                // Only the placements in this list may be chosen over "Ad"; it is empty, so none is.
                ArrayList<String> allowedPlacements = new ArrayList<>();
                shouldShowAd = nativeAdPlacements.shouldDisplayContent("Ad", allowedPlacements);
            } else {
                shouldShowAd = nativeAdPlacements.shouldDisplayContent("Ad", null);
            }
        } else {
            shouldShowAd = false;
        }
        new StringBuilder("AppLockPlacement handleTradPageShowEvent() shouldTradPageShowAd = ").append(shouldShowAd);

        if (shouldShowAd) {
            if (!isTabletLayout()) {
                NativeAdManager.activate("AppLockerNative");
                List<NativeAdWrapper> fetchAdList = new ArrayList<>();
                fetchAdList.addAll(NativeAdManager.fetch("AppLockerNative"));
                new StringBuilder("AppLockPlacement handleTradPageShowEvent() fetchAdList.size() = ").append(fetchAdList.size());
                // Only the first fetched ad is passed on.
                if (fetchAdList.size() > 0) {
                    showAd(fetchAdList.remove(0));
                } else {
                    // A load already in flight is left to finish, and its callback delivers the
                    // ad.
                    if (adLoader == null) {
                        // Captured before the request so the callback can report the load time.
                        final long startTime = System.currentTimeMillis();
                        adLoader = NativeAdManager.createRequest("AppLockerNative");
                        adLoader.load(new NativeAdLoader.AdLoaderListener() {
                            @Override
                            public void onAdLoaded(List<NativeAdWrapper> adList) {
                                // Cleared first, so a later page show can start a new request even
                                // when this result is empty.
                                adLoader = null;
                                if (adList != null && !adList.isEmpty()) {
                                    showAd(adList.remove(0));
                                    // Load time is reported in buckets. 0 ms or less gives "<=0s"
                                    // and 8000 ms or more gives ">8s". 3000 to 7999 ms is rounded
                                    // to whole seconds, so 4600 gives "5s". Shorter times are
                                    // rounded to 0.2 s steps, so 1000 ms gives 5 steps and "1.0s".
                                    long loadTime = System.currentTimeMillis() - startTime;
                                    AnalyticsTracker.logEventWithPairs("AppLock_Ad_Time_Track", new String[] {
                                            "AppLockAdLoadTime", loadTime <= 0 ? "<=0s" : loadTime >= 8000 ? ">8s" : loadTime >= 3000 ? String.valueOf(Math.round(loadTime / 1000f)) + "s" : (String.valueOf(Math.round(loadTime/ 200f) * 0.2f) + "s")
                                    });
                                }
                            }

                            @Override
                            public void onAdLoadFailed(AdErrorReason hsError) {
                                // A failure only clears the request. No retry is made here.
                                adLoader = null;
                                if (hsError != null) {
                                    new StringBuilder("AppLockPlacement handleTradPageShowEvent() onAdLoadFailed() hsError.toString() = ").append(hsError.toString());
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Queues the ad, then refreshes whichever lock UI is in use: the lock activity when
     * needsLockScreen is true, otherwise the overlay lock view. Off the main thread, a refresher
     * is posted to the controller's main handler instead of touching views directly. A null
     * activity or view is skipped.
     */
    private void showAd(NativeAdWrapper adObject) {
        pendingAds.add(adObject);

        LockProcessor controller = LockProcessor.getInstance();
        if (controller.needsLockScreen()) {
            if (ThreadUtils.isMainThread()) {
                if (controller.lockActivity != null) {
                    controller.lockActivity.refreshNormalAd();
                }
            } else {
                controller.mainHandler.post(new LockProcessor.LockActivityAdRefresher(controller));
            }
        } else {
            if (ThreadUtils.isMainThread()) {
                if (controller.lockView != null) {
                    controller.lockView.refreshLockView();
                }
            } else {
                controller.mainHandler.post(new LockProcessor.OverlayLockViewRefresher(controller));
            }
        }
    }

    private PlacementEventListener screenStateListener = new PlacementEventListener() {
        @Override
        public final void onEvent(String eventName) {
            LockProcessor controller = LockProcessor.getInstance();
            if (controller.needsLockScreen()) {
                if (ThreadUtils.isMainThread()) {
                    if (controller.lockActivity != null) {
                        controller.lockActivity.clearViews();
                    }
                } else {
                    controller.mainHandler.post(new LockProcessor.LockActivityViewClearer(controller));
                }
            } else {
                if (ThreadUtils.isMainThread()) {
                    if (controller.lockView != null) {
                        controller.lockView.lockView.resetVerification();
                    }
                } else {
                    final LockProcessor processor = controller;
                    controller.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (processor.lockView != null) {
                                processor.lockView.lockView.resetVerification();
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Removes and releases every expired ad first, so callers never get one. It then returns the
     * oldest remaining ad and takes it out of the queue, or returns null when none is left.
     */
    public final NativeAdWrapper pollAd() {
        // 删除已经消失的广告
        Iterator<NativeAdWrapper> iterator = pendingAds.iterator();
        while (iterator.hasNext()) {
            NativeAdWrapper ad = iterator.next();
            // The removal goes through the iterator because removing from the list inside this
            // loop would throw ConcurrentModificationException.
            if (ad.ad.isExpired()) {
                iterator.remove();
                ad.ad.release();
            }
        }

        if (pendingAds.size() == 0){
            return null;
        } else {
            return pendingAds.remove(0);
        }
    }

    /**
     * Runs the same network and lock-setting test as onTradPageShow, but only stores the result
     * and does nothing with ads.
     */
    public final void updateShowAllowed(String packageName) {
        SingletonHolder.InstanceHolder.getInstance();
        canShowAd = NetworkUtils.isNetworkAvailable(HSApplication.xv()) && UninstallLockPrefs.shouldLockPackage(HSApplication.xv(), packageName);
    }

    /**
     * Pairs an ad's content with its root view and a type flag, TYPE_NATIVE or TYPE_BANNER.
     */
    public static final class PlacementView {
        public static final int TYPE_NATIVE = 2;
        public static final int TYPE_BANNER = 1;

        public View view;
        public int type;
        private Content content;

        /**
         * Private, so only createPlacementView builds these.
         */
        private PlacementView(Content content, View v, int type) {
            this.content = content;
            this.view = v;
            this.type = type;
        }
    }
}
