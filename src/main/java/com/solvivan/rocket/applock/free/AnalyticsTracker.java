/*
 * Static analytics facade in which every log call first forwards to Analytics, and then, once
 * enable() has run, builds an AnalyticsEvent tagged with App_VersionName "1.1.7" and sends it
 * through EventSender. The Firebase methods report only after enable() and never touch Analytics.
 * The enabled flag is shared static state, so nothing reaches EventSender or Firebase before
 * enable() is called.
 */
package com.solvivan.rocket.applock.free;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tormerio.app.framework.HSApplication;

import java.util.Map;

public final class AnalyticsTracker {
    /**
     * Starts false and is set only by enable(); no shown code clears it again.
     */
    private static boolean enabled = false;
    public static void startSession() {
        Analytics.startSession();
    }

    public static void logEvent(String event) {
        logEventWithFlag(event, false);
    }

    public static void logEventWithParams(String event, Map<String, String> params) {
        Analytics.logEvent(event, params);
        if (enabled) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent(event);
            analyticsEvent.addParam("App_VersionName", "1.1.7");
            // params must not be null once enabled, since its entries are iterated here to copy
            // each key and value onto the event.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                analyticsEvent.addParam((String) entry.getKey(), (String) entry.getValue());
            }
            EventSender.getInstance().send(analyticsEvent);
        }
    }
    /**
     * When withDummy is true, a second event is sent without parameters, named with the version
     * suffix; for example, event "Open" also sends "Open_1.1.7".
     */
    public static void logEventWithFlag(String event, boolean withDummy) {
        Analytics.logEvent(event);
        if (enabled) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent(event);
            analyticsEvent.addParam("App_VersionName", "1.1.7");
            EventSender.getInstance().send(analyticsEvent);
            if (withDummy) {
                EventSender.getInstance().send(new AnalyticsEvent(event + "_1.1.7"));
            }
        }
    }

    public static void logEventWithFlagAndParams(String event, boolean withDummy, String... pairs) {
        Analytics.logEvent(event, pairs);
        if (enabled) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent(event);
            analyticsEvent.addParam("App_VersionName", "1.1.7");
            if (pairs != null) {
                int length = pairs.length;
                // An odd trailing key is dropped: pairs ("a","1","b") has length 3, which becomes
                // 2, so only a=1 is added.
                if (length % 2 != 0) {
                    length--;
                }
                for (int i = 0; i < length; i += 2) {
                    analyticsEvent.addParam(pairs[i], pairs[i + 1]);
                }
            }
            EventSender.getInstance().send(analyticsEvent);
            if (withDummy) {
                EventSender.getInstance().send(new AnalyticsEvent(event + "_1.1.7"));
            }
        }
    }
    public static void logEventWithPairs(String event, String... pairs) {
        logEventWithFlagAndParams(event, false, pairs);
    }
    public static void endSession() {
        Analytics.endSession();
    }
    public static void logFirebaseEvent(String event) {
        if (enabled) {
            FirebaseAnalytics.getInstance(HSApplication.xv()).logEvent(event, new Bundle());
        }
    }
    public static void logFirebaseEventWithParams(String event, String... pairs) {
        if (enabled) {
            Bundle properties = new Bundle();
            // Same pairing as logEventWithFlagAndParams, except that an odd trailing key is kept
            // below rather than dropped.
            int length = pairs.length;
            if (length % 2 != 0) {
                length--;
            }
            for (int i = 0; i < length; i += 2) {
                properties.putString(pairs[i], pairs[i + 1]);
            }
            // For pairs ("a","1","b"), the loop puts a=1 and this step adds b with an empty string
            // value.
            if (pairs.length % 2 != 0) {
                properties.putString(pairs[pairs.length - 1], "");
            }
            FirebaseAnalytics.getInstance(HSApplication.xv()).logEvent(event, properties);
        }
    }
    public static void enable() {
        enabled = true;
    }
}
