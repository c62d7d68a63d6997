/*
 * Routes the user to a result page after a module finishes. initDonePage preloads native and
 * interstitial ads for the placement ahead of time. startDonePage records the module in
 * PromoteState, consumes and logs the origin extras on the caller's intent, then picks a
 * destination. It opens PromoteAdActivity when Ad content is enabled, the network is up and a
 * native ad is cached or can be loaded. Otherwise it opens DonePageListActivity, but only when no
 * content creator supplies a card provider; if a provider is returned, it starts no activity. Both
 * pages receive the same titles, module name, origin and CPU-cooler flag as extras.
 */
package com.solvivan.rocket.applock.free;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bridazo.test.module.donepage.donepageresult.donepagead.PromoteAdActivity;
import com.bridazo.test.module.donepage.donepageresult.donepagelist.DonePageListActivity;

import java.util.List;

/**
 * Launcher for the done page shown after a module finishes.
 * Decides whether to show the promote ad page, when a native ad is available,
 * or the done-page card list.
 */
public final class DonePageLauncher {

    /** Pre-loads ads for the done page placement. */
    public static void initDonePage() {
        SingletonHolder.InstanceHolder.getInstance();
        NativeAdManager.preloadAds("Done");
        InterstitialAdManagerWrapper.preloadAppPlacement("DonePage");
    }

    /**
     * Launches the done page. Logs analytics for the completed module and the origin.
     * If ads are enabled and a native ad is available, shows the promote ad page;
     * otherwise, when no placement content is created, shows the done-page card list.
     *
     * @param callerActivity     the activity that should start the result page
     * @param triggeredModule    the name of the module that was just completed
     * @param toolbarTitle       the toolbar title for the result page
     * @param labelTitle         the label title text for the result page
     * @param labelSubtitle      the label subtitle text for the result page
     */
    public static void startDonePage(Activity callerActivity,
                                            String triggeredModule,
                                            String toolbarTitle,
                                            CharSequence labelTitle,
                                            CharSequence labelSubtitle) {
        new StringBuilder().append("startPromoteActivity(), moduleName = ")
                .append(triggeredModule)
                .append(", toolbar title = ").append(toolbarTitle)
                .append("label title = ").append(labelTitle)
                .append(", label subtitle = ").append(labelSubtitle);

        InterstitialAdManagerWrapper.recordFrontChanceWasted("DonePage");

        if ("MemoryBoost".equals(triggeredModule)) {
            MemoryTestHelper.recordTopic("boost_done_viewed");
        }
        if ("JunkClean".equals(triggeredModule)) {
            MemoryTestHelper.recordTopic("junk_done_viewed");
        }

        // Written before the destination is chosen, so the flag and module name are set even on
        // the path that starts no page.
        PromoteState promoteState = PromoteState.getInstance();
        promoteState.promoteShown = true;
        promoteState.moduleName = triggeredModule;

        Intent currentIntent = callerActivity.getIntent();
        // Forwarded as EXTRA_KEY_ORIGIN. It stays empty only when the caller has no intent. If the
        // intent lacks the extra, getStringExtra returns null and null is forwarded.
        String origin = "";
        if (currentIntent != null) {
            origin = currentIntent.getStringExtra("EXTRA_ORIGIN_NAME");
            if (!TextUtils.isEmpty(origin)) {
                // Removing the extra makes the origin count once: a second startDonePage from the
                // same activity finds it empty and logs nothing.
                currentIntent.removeExtra("EXTRA_ORIGIN_NAME");
                AnalyticsTracker.logEventWithPairs("DonePage_Origin", new String[]{"Origin", origin});
                AnalyticsTracker.logFirebaseEventWithParams("DonePage",
                        "DonePage_Origin", origin);
            }

            TextUtils.equals(origin, "ChargingImprover");
            TextUtils.equals(origin, "ExternalPush");
            String pushName = currentIntent.getStringExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
            new StringBuilder().append("DonePage_Origin, Origin = ")
                    .append(origin)
                    .append(" EXTRA_ORIGIN_EXTERNAL_PUSH_NAME = ")
                    .append(pushName);
            if (!TextUtils.isEmpty(pushName)) {
                // The push name is consumed the same way, so its event is logged at most once for
                // each value placed on the intent.
                currentIntent.removeExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
                AnalyticsTracker.logEventWithPairs("DonePage_Origin_Push", new String[]{"Push", pushName});
            }
        }

        SingletonHolder.InstanceHolder.getInstance();
        // When this switch is false, no ad is looked for and hasAd stays false.
        boolean adEnabled = ContentCreatorManager.getInstance()
                .contentHolder.shouldDisplayContent("Ad");
        if (adEnabled) {
            NativeAdManager.prefetchAds("Done");
        }

        // Traced cases: with Ad content off or no network, hasAd is false. With ads already
        // cached, it is true without loading, and the ads stay where pollNativeAd takes them from
        // the front. With an empty cache and loadAds returning two ads, it is true and both are
        // cached. With an empty cache and an empty load, it is false.
        boolean hasAd = false;
        if (adEnabled) {
            NativeAdCache adCache = NativeAdCache.getInstance();
            new StringBuilder().append(
                    "holdNativeAd(), acbNativeAdList.size = ")
                    .append(adCache.cachedAds.size());
            if (CommonUtils.isNetworkConnected()) {
                hasAd = true;

                if (adCache.cachedAds.isEmpty()) {
                    List<NativeAdWrapper> fetchedAds =
                            NativeAdManager.loadAds("Done");
                    if (!fetchedAds.isEmpty()) {
                        adCache.cachedAds.addAll(fetchedAds);
                        AnalyticsTracker.logEventWithPairs("DonePage_NativeAds_Fetched",
                                new String[]{"AdPlacement", "ManyInOne"});
                        new StringBuilder().append(
                                "holdNativeAd(), fetch manyInOneAdLis size is ")
                                .append(fetchedAds.size());
                        AnalyticsTracker.logEventWithPairs("App_ManyInOne_Status",
                                new String[]{"Content", "DonePage",
                                "Action", "Fetch",
                                "Result", "Success"});
                    } else {
                        hasAd = false;
                        AnalyticsTracker.logEventWithPairs("App_ManyInOne_Status",
                                new String[]{"Content", "DonePage",
                                "Action", "Fetch",
                                "Result", "Fail"});
                    }
                }
            }
        }

        if (hasAd) {
            Intent adIntent = new Intent(callerActivity, PromoteAdActivity.class);
            adIntent.putExtra("EXTRA_KEY_MODULE_NAME", triggeredModule);
            adIntent.putExtra("EXTRA_KEY_ORIGIN", origin);
            adIntent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", toolbarTitle);
            adIntent.putExtra("EXTRA_KEY_LABEL_TITLE", labelTitle);
            adIntent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", labelSubtitle);
            // The promote page gets the same extras as the list page below: icon id fixed at 0 and
            // the entrance animator kept.
            adIntent.putExtra("EXTRA_IS_REMOVE_ENTRANCE_ANIMATOR", false);
            adIntent.putExtra("EXTRA_KEY_ICON_DRAWABLE_ID", 0);
            // Forwards the caller's own flag, defaulting to false when the extra is absent.
            adIntent.putExtra("EXTRA_KEY_IS_FROM_CPU_COOLER_CLEAN_PAGE",
                    callerActivity.getIntent().getBooleanExtra(
                            "EXTRA_KEY_IS_FROM_CPU_COOLER_CLEAN_PAGE", false));
            callerActivity.startActivity(adIntent);
            // Passing 0 for both animations opens the new page without a transition.
            callerActivity.overridePendingTransition(0, 0);
        } else {
            ContentCreator contentCreator =
                    ContentCreatorManager.getInstance().contentHolder.getValidCreator();
            // Stays null unless a valid creator returns a provider; only a null result leads to
            // the list page.
            ContentProvider cardProvider = null;
            if (contentCreator != null) {
                new StringBuilder().append(
                        "DonePagePlacement createValidContent() moduleName = ")
                        .append(contentCreator.getName());
                cardProvider = contentCreator.getCardProvider();
            }
            // A non-null provider ends the method here without starting any page.
            if (cardProvider == null) {
                Intent donePageIntent = new Intent(callerActivity, DonePageListActivity.class);
                donePageIntent.putExtra("EXTRA_KEY_MODULE_NAME", triggeredModule);
                donePageIntent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", toolbarTitle);
                donePageIntent.putExtra("EXTRA_KEY_LABEL_TITLE", labelTitle);
                donePageIntent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", labelSubtitle);
                donePageIntent.putExtra("EXTRA_KEY_ORIGIN", origin);
                donePageIntent.putExtra("EXTRA_KEY_ICON_DRAWABLE_ID", 0);
                donePageIntent.putExtra("EXTRA_IS_REMOVE_ENTRANCE_ANIMATOR", false);
                donePageIntent.putExtra("EXTRA_KEY_IS_FROM_CPU_COOLER_CLEAN_PAGE",
                        callerActivity.getIntent().getBooleanExtra(
                                "EXTRA_KEY_IS_FROM_CPU_COOLER_CLEAN_PAGE", false));
                callerActivity.startActivity(donePageIntent);
                callerActivity.overridePendingTransition(0, 0);
            }
        }
    }

}
