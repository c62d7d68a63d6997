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

    private List<AdItem> pendingAds = new ArrayList<>();
    private AdRequest adLoader;

    public List<AdSource> adSources = new ArrayList<>();

    public boolean canShowAd;

    // ad页面是否显示广告
    public boolean shouldShowAd;

    private Set<String> knownPackages;
    private Set<String> excludedPackages;
    private PlacementManager<Condition> nativeAdPlacements;

    private static volatile AppLockPlacement instance;

    private AppLockPlacement() {
        knownPackages = new HashSet<>();
        excludedPackages = new HashSet<>();
        excludedPackages.addAll(Arrays.asList(browserPackages));
        nativeAdPlacements = new PlacementManager<>(new String[] {"Application", "ContentRecommendRule", "PlacementsA", "AppLock", "Priority"});
    }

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

    public static boolean isTabletLayout() {
        return ScreenUtils.getScreenWidth() >= 720;
    }

    public static boolean isRestricted() {
        return false;
    }

    public final boolean isExcludedPackage(String packageName) {
        return excludedPackages.contains(packageName);
    }

    public final PlacementView createPlacementView() {
        Condition creator;
        if (TextUtils.equals(AppLockController.getInstance().frontPackageName, "com.android.settings")) {
            ArrayList<String> excludePlacements = new ArrayList<>();
            creator = nativeAdPlacements.getValidCreator(excludePlacements);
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

    public final void onTradPageShow(String packageName) {
        SingletonHolder.InstanceHolder.getInstance();
        if (NetworkUtils.hasNetwork(HSApplication.xv()) && UninstallLockPrefs.shouldLockPackage(HSApplication.xv(), packageName)) {
            if (TextUtils.equals(AppLockController.getInstance().frontPackageName, "com.android.settings")) {
                ArrayList<String> excludePlacements = new ArrayList<>();
                shouldShowAd = nativeAdPlacements.shouldDisplayAd3("Ad", excludePlacements);
            } else {
                shouldShowAd = nativeAdPlacements.shouldDisplayAd3("Ad", null);
            }
        } else {
            shouldShowAd = false;
        }
        new StringBuilder("AppLockPlacement handleTradPageShowEvent() shouldTradPageShowAd = ").append(shouldShowAd);

        if (shouldShowAd) {
            if (!isTabletLayout()) {
                AdLoader5.activate("AppLockerNative");
                List<AdItem> fetchAdList = new ArrayList<>();
                fetchAdList.addAll(AdLoader5.fetch("AppLockerNative"));
                new StringBuilder("AppLockPlacement handleTradPageShowEvent() fetchAdList.size() = ").append(fetchAdList.size());
                if (fetchAdList.size() > 0) {
                    showAd(fetchAdList.remove(0));
                } else {
                    if (adLoader == null) {
                        final long startTime = System.currentTimeMillis();
                        adLoader = AdLoader5.createRequest("AppLockerNative");
                        adLoader.load(new AdRequest.Listener() {
                            @Override
                            public void onAdReceived(List<AdItem> adList) {
                                adLoader = null;
                                if (adList != null && !adList.isEmpty()) {
                                    showAd(adList.remove(0));
                                    long loadTime = System.currentTimeMillis() - startTime;
                                    AnalyticsTracker.logEventWithPairs("AppLock_Ad_Time_Track", new String[] {
                                            "AppLockAdLoadTime", loadTime <= 0 ? "<=0s" : loadTime >= 8000 ? ">8s" : loadTime >= 3000 ? String.valueOf(Math.round(loadTime / 1000f)) + "s" : (String.valueOf(Math.round(loadTime/ 200f) * 0.2f) + "s")
                                    });
                                }
                            }

                            @Override
                            public void onAdFinished(AdErrorReason hsError) {
                                adLoader = null;
                                if (hsError != null) {
                                    new StringBuilder("AppLockPlacement handleTradPageShowEvent() onAdFinished() hsError.toString() = ").append(hsError.toString());
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    private void showAd(AdItem adObject) {
        pendingAds.add(adObject);

        AppLockController controller = AppLockController.getInstance();
        if (controller.needsLockScreen()) {
            if (ThreadUtils.isMainThread()) {
                if (controller.lockActivity != null) {
                    controller.lockActivity.showPendingAd();
                }
            } else {
                controller.mainHandler.post(new AppLockController.ShowAdEventRunnable(controller));
            }
        } else {
            if (ThreadUtils.isMainThread()) {
                if (controller.lockView != null) {
                    controller.lockView.showPendingAd();
                }
            } else {
                controller.mainHandler.post(new AppLockController.ShowAdViewEventRunnable(controller));
            }
        }
    }

    private PlacementEventListener screenStateListener = new PlacementEventListener() {
        @Override
        public final void onEvent(String eventName) {
            AppLockController controller = AppLockController.getInstance();
            if (controller.needsLockScreen()) {
                if (ThreadUtils.isMainThread()) {
                    if (controller.lockActivity != null) {
                        controller.lockActivity.refreshContent();
                    }
                } else {
                    controller.mainHandler.post(new AppLockController.ScreenOnEventRunnable(controller));
                }
            } else {
                if (ThreadUtils.isMainThread()) {
                    if (controller.lockView != null) {
                        controller.lockView.contentHolder.refresh();
                    }
                } else {
                    controller.mainHandler.post(new AppLockController.ScreenOffEventRunnable(controller));
                }
            }
        }
    };

    public final AdItem pollAd() {
        // 删除已经消失的广告
        Iterator<AdItem> iterator = pendingAds.iterator();
        while (iterator.hasNext()) {
            AdItem ad = iterator.next();
            if (ad.nativeAd.isExpired()) {
                iterator.remove();
                ad.nativeAd.release();
            }
        }

        if (pendingAds.size() == 0){
            return null;
        } else {
            return pendingAds.remove(0);
        }
    }

    public final void updateShowAllowed(String packageName) {
        SingletonHolder.InstanceHolder.getInstance();
        canShowAd = NetworkUtils.hasNetwork(HSApplication.xv()) && UninstallLockPrefs.shouldLockPackage(HSApplication.xv(), packageName);
    }

    public static final class PlacementView {
        public static final int TYPE_NATIVE = 2;
        public static final int TYPE_BANNER = 1;

        public View view;
        public int type;
        private Content content;

        private PlacementView(Content content, View v, int type) {
            this.content = content;
            this.view = v;
            this.type = type;
        }
    }
}
