/*
 * Takes one done-page interstitial from loading through display to teardown. loadAd uses the first
 * ad already fetched for the "DonePage" placement, or starts a one-ad loader, and reports
 * readiness to the AdReadyListener. showAd hands a listener to the wrapped ad, whether in-process
 * or a remote proxy, and then displays it. The display callbacks count shows in preferences and
 * log analytics tagged with entrance, origin and content. Closing notifies the AdShowListener and
 * then calls release. All these paths share cachedAd, loader and the two listeners, so once
 * release clears them, later callbacks no longer reach the caller's listeners.
 */
package com.solvivan.rocket.applock.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.app.BundleCompat;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.interstitialproxy.SpringboardActivity;

import java.util.List;

/**
 * Done-page interstitial. Lifecycle: loadAd fills cachedAd from the cache or a loader, showAd
 * displays it, and release frees the loader and the ad and drops both listeners.
 */
public final class DonePageInterstitialAd implements DonePageAdController {
    private Activity activity;
    /**
     * Set by loadAd and cleared by release; every callback checks it for null before using it.
     */
    AdReadyListener loadListener;
    AdShowListener showListener;
    /**
     * The only ad held at a time; a newly received ad releases the previous one before replacing
     * it.
     */
    InterstitialAdWrapper cachedAd;
    String entrance;
    String content;
    String origin;
    /**
     * Set when the ad reports that it was displayed, and shownTime takes System.currentTimeMillis
     * at that moment.
     */
    boolean adShown;
    long shownTime;
    private boolean released;
    /**
     * Non-null from the start of a loader-based load until onLoadFinished or release; while it is
     * set, loadAd starts nothing new.
     */
    InterstitialAdLoaderWrapper loader;

    DonePageInterstitialAd(Activity activity, String entrance, String content, String origin) {
        this.activity = activity;
        this.entrance = entrance;
        this.content = content;
        this.origin = origin;
    }

    @Override
    public final void showAd(AdShowListener listener) {
        showListener = listener;
        if (cachedAd != null) {
            try {
                InterstitialAdWrapper adWrapper = cachedAd;
                InterstitialAdWrapper.AdListener adListener = new InterstitialAdWrapper.AdListener() {
                    @Override
                    public final void onAdDisplayed() {
                        adShown = true;
                        // The show count is read with a default of 0 and written back plus one, so
                        // the first display stores 1.
                        PrefsStore prefs = PrefsStore.get(HSApplication.xv(), "optimizer_done_page_interstitial_ad_info");
                        prefs.putInt("PREF_KEY_DONE_PAGE_INTERSTITIAL_AD_SHOW_COUNT",
                                prefs.getInt("PREF_KEY_DONE_PAGE_INTERSTITIAL_AD_SHOW_COUNT", 0) + 1);
                        shownTime = System.currentTimeMillis();
                        AnalyticsTracker.logEventWithPairs("InterstitialAdViewed_DonePage",
                                new String[]{"Entrance", entrance,
                                        "Origin", origin,
                                        "Content", content});
                        // The remote flag, false by default, only selects which of two viewed
                        // events is logged.
                        if (RemoteConfig.getBoolean(false, new String[]{"Application", "Modules", "Promote", "CardListShowFullAd"})) {
                            AnalyticsTracker.logEvent("InterstitialAdViewed_Viewed(WithCardFullAd)");
                        } else {
                            AnalyticsTracker.logEvent("InterstitialAdViewed_Viewed(WithoutCardFullAd)");
                        }
                        AutopilotEventTracker.logEvent("interstitial_ad_viewed_donepage");
                        // Only the JunkClean and MemoryBoost entrances record a topic; other
                        // entrances record none.
                        if ("JunkClean".equals(entrance)) {
                            MemoryTestHelper.recordTopic("junk_done_interstitial_viewed");
                        } else if ("MemoryBoost".equals(entrance)) {
                            MemoryTestHelper.recordTopic("boost_done_interstitial_viewed");
                        }
                    }

                    @Override
                    public final void onAdClicked() {
                        AnalyticsTracker.logEventWithPairs("InterstitialAdClicked_DonePage",
                                new String[]{"Entrance", entrance,
                                        "Origin", origin,
                                        "Content", content});
                    }

                    // The listener is notified before release, because release sets showListener
                    // to null.
                    @Override
                    public final void onAdClosed() {
                        if (showListener != null) {
                            showListener.onAdDismissed();
                        }
                        release();
                    }
                };
                new StringBuilder("AcbInterstitialAdWrapper setInterstitialAdListener() listener ").append(adListener);
                // The adapter is set on the wrapper and on whichever underlying ad is present: the
                // in-process ad gets a DirectAdListener and the proxy gets a ProxyAdListener.
                adWrapper.listener = adListener;
                if (adWrapper.ad != null) {
                    adWrapper.ad.adListener = new DirectAdListener(adWrapper, adListener);
                }
                if (adWrapper.proxyAd != null) {
                    ProxyInterstitialAd adProxy = adWrapper.proxyAd;
                    ProxyAdListener proxyListener = new ProxyAdListener(adWrapper, adListener);
                    // A dismissed proxy gets no listener, and listenerRegistered makes the
                    // forwarder attach to the remote ad only once per proxy, however often showAd
                    // runs.
                    if (!adProxy.dismissed) {
                        adProxy.listener = proxyListener;
                        if (!adProxy.listenerRegistered) {
                            adProxy.listenerRegistered = true;
                            adProxy.ad.setListener(new ProxyInterstitialAd.MainThreadEventForwarder(adProxy));
                        }
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            try {
                InterstitialAdWrapper adWrapper = cachedAd;
                Activity hostActivity = activity;
                // ANIM_NULL is used both for the show task and as the enter animation passed to
                // overridePendingTransition.
                AbstractAd.AnimType animType = AbstractAd.AnimType.ANIM_NULL;
                if (adWrapper.ad != null) {
                    AbstractAd interstitialAd = adWrapper.ad;
                    AdHandlerManager.Holder.getInstance();
                    // The in-process ad is shown through the ad handler with no animation, not
                    // directly on this call.
                    AdHandlerManager.Holder.getInstance().handler.post(new AbstractAd.ShowAdTask(interstitialAd, hostActivity, "", animType));
                    new StringBuilder("AcbInterstitialAdWrapper show(x,y) appPlacement ").append(adWrapper.appPlacement)
                            .append(" adPlacement ").append(adWrapper.adPlacement);
                    // This show-status event is logged right after the show task is posted, before
                    // the task has run.
                    AnalyticsTracker.logEventWithPairs("IA_APP_" + adWrapper.appPlacement + "_InterstitialAd_ShowStatus",
                            new String[]{"PendingToShow", adWrapper.adPlacement});
                }
                if (adWrapper.proxyAd != null) {
                    ProxyInterstitialAd adProxy = adWrapper.proxyAd;
                    // A dismissed proxy is not shown; its listener, if any, receives a display
                    // failure with code 0.
                    if (adProxy.dismissed) {
                        if (adProxy.listener != null) {
                            adProxy.listener.onAdDisplayFailed(new AdError(0, "AcbInterstitialAdProxy hasReleased"));
                        }
                    } else {
                        // Both sides are lowercased, so the vendor id matches in any case, and the
                        // springboard flag defaults to true.
                        String vendorName = adProxy.ad.getAdId();
                        // AdMob and AdX interstitials are shown through the springboard activity when enabled
                        if (RemoteConfig.getBoolean(true, new String[]{"Application", "AdWrapper", "SpringboardEnable"})
                                && (TextUtils.equals(vendorName.toLowerCase(), "ADMOBINTERSTITIAL".toLowerCase())
                                || TextUtils.equals(vendorName.toLowerCase(), "ADXINTERSTITIAL".toLowerCase()))) {
                            Intent intent = new Intent(HSApplication.xv(), SpringboardActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                            // from the application context, not from an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Bundle bundle = new Bundle();
                            // The remote ad's binder goes into a Bundle through
                            // BundleCompat.putBinder, and that Bundle is sent as the extra, since
                            // an Intent has no binder extra of its own.
                            BundleCompat.putBinder(bundle, "BINDER_KEY_AD", adProxy.ad.asBinder());
                            intent.putExtra("EXTRA_KEY_AD", bundle);
                            HSApplication.xv().startActivity(intent);
                        } else {
                            adProxy.ad.show();
                        }
                    }
                    new StringBuilder("AcbInterstitialAdWrapper show(x,y) proxy appPlacement ").append(adWrapper.appPlacement)
                            .append(" adPlacement ").append(adWrapper.adPlacement);
                    // The transition override runs on the host activity on every proxy path,
                    // including the dismissed one.
                    hostActivity.overridePendingTransition(animType.enterAnim, 0);
                    AnalyticsTracker.logEventWithPairs("IA_APP_" + adWrapper.appPlacement + "_InterstitialAd_ShowStatus",
                            new String[]{"ProxyPendingToShow", adWrapper.adPlacement});
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void loadAd(AdReadyListener listener) {
        loadListener = listener;
        if (cachedAd == null && loader == null) {
            InterstitialAdManagerWrapper.recordAdChance("DonePage");
            List<InterstitialAdWrapper> adList = InterstitialAdManagerWrapper.fetchAds("DonePage");
            // A cached ad is used first. The callback is posted to the main looper, so it always
            // arrives later, and the listener is checked again because release may clear it
            // first.
            if (!adList.isEmpty()) {
                cachedAd = adList.get(0);
                if (loadListener != null) {
                    // isReady already returns true at this point, before the posted callback runs.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            if (loadListener != null) {
                                loadListener.onAdLoaded();
                            }
                        }
                    });
                }
            } else {
                // The loader is stored before loading so that release can cancel it and
                // onLoadFinished can clear it.
                loader = InterstitialAdManagerWrapper.createLoader("DonePage");
                InterstitialAdLoaderWrapper adLoader = loader;
                // onPlacementAdsReceived keeps only the first ad and releases any earlier one.
                // onAdLoadFinished reports success only if some ad arrived.
                InterstitialAdLoaderWrapper.LoadCallback adLoadListener = new InterstitialAdLoaderWrapper.LoadCallback() {
                    @Override
                    public final void onLoadFinished() {
                        // Clearing loader here lets a later loadAd start a new load.
                        loader = null;
                        if (cachedAd != null && loadListener != null) {
                            loadListener.onAdLoaded();
                        }
                    }

                    @Override
                    public final void onPlacementAdsReceived(List<InterstitialAdWrapper> list) {
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        if (cachedAd != null) {
                            cachedAd.release();
                        }
                        cachedAd = list.get(0);
                    }
                };
                new StringBuilder("AcbInterstitialAdLoaderWrapper load() appPlacement ").append(adLoader.appPlacement)
                        .append(" totalCount 1 listener ").append(adLoadListener);
                AnalyticsTracker.logEventWithPairs("IA_APP_" + adLoader.appPlacement + "_InterstitialAd",
                        new String[]{"AppLoad", "start_load"});
                // The loader is asked for a total of 1 ad across the placement list of its app
                // placement.
                adLoader.loadFromPlacements(PlacementReceiverManager.PlacementLists.getPlacements(adLoader.appPlacement), 1, adLoadListener);
            }
        }
    }

    @Override
    public final boolean isReady() {
        // True as soon as an ad is held, which on the cache path is before onAdLoaded is
        // delivered.
        return cachedAd != null;
    }

    @Override
    public final String getAdType() {
        // An empty string means no ad is held; otherwise the wrapper's own id is returned.
        if (cachedAd == null) {
            return "";
        }
        return cachedAd.getAdId();
    }

    @Override
    public final void release() {
        new StringBuilder("release(), ").append(released);
        // release can run more than once, for example from onAdClosed and from the caller. Every
        // step checks for null, so repeat calls do nothing more.
        released = true;
        if (loader != null) {
            InterstitialAdLoaderWrapper adLoader = loader;
            // Cancellation and its analytics happen only while the loader reports that it is
            // loading; an idle loader is just dropped.
            if (adLoader.loading) {
                AnalyticsTracker.logEventWithPairs("IA_APP_" + adLoader.appPlacement + "_InterstitialAd",
                        new String[]{"AppLoad", "load_canceled"});
                if (adLoader.innerLoader != null) {
                    InnerInterstitialAdLoader innerLoader = adLoader.innerLoader;
                    // The inner loader may hold a proxy loader, a direct loader or both. Each one
                    // is cancelled and logged under both the app placement and the ad placement,
                    // and loadingFlag is cleared afterwards.
                    if (innerLoader.loadingFlag) {
                        if (innerLoader.proxyLoader != null) {
                            try {
                                ProxyInterstitialAdLoader loaderProxy = innerLoader.proxyLoader;
                                // The cancelled flag keeps the remote loader from being released
                                // more than once.
                                if (!loaderProxy.cancelled) {
                                    loaderProxy.cancelled = true;
                                    loaderProxy.loader.release();
                                }
                                new StringBuilder("InnerInterstitialAdLoader cancel() adLoaderProxy appPlacement ")
                                        .append(innerLoader.appPlacement).append(" adPlacement ").append(innerLoader.adPlacement);
                                AnalyticsTracker.logEventWithPairs("IA_APP_" + innerLoader.appPlacement + "_InterstitialAd",
                                        new String[]{"AdLoad", "load_canceled_" + innerLoader.adPlacement});
                                AnalyticsTracker.logEventWithPairs("IA_AD_" + innerLoader.adPlacement + "_InterstitialAd",
                                        new String[]{"AdLoad", "load_canceled_" + innerLoader.appPlacement});
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        if (innerLoader.directLoader != null) {
                            innerLoader.directLoader.cancel();
                            new StringBuilder("InnerInterstitialAdLoader cancel() adLoader appPlacement ")
                                    .append(innerLoader.appPlacement).append(" adPlacement ").append(innerLoader.adPlacement);
                            AnalyticsTracker.logEventWithPairs("IA_APP_" + innerLoader.appPlacement + "_InterstitialAd",
                                    new String[]{"AdLoad", "load_canceled_" + innerLoader.adPlacement});
                            AnalyticsTracker.logEventWithPairs("IA_AD_" + innerLoader.adPlacement + "_InterstitialAd",
                                    new String[]{"AdLoad", "load_canceled_" + innerLoader.appPlacement});
                        }
                        innerLoader.loadingFlag = false;
                    }
                }
            }
            loader = null;
        }
        // The held ad is freed even if it was never shown.
        if (cachedAd != null) {
            cachedAd.release();
            cachedAd = null;
        }
        loadListener = null;
        showListener = null;
    }

    @Override
    public final void unregister() {
        // Only records an ad chance for "DonePage"; nothing this object holds is freed, so release
        // is still needed.
        InterstitialAdManagerWrapper.recordAdChance("DonePage");
    }
}
