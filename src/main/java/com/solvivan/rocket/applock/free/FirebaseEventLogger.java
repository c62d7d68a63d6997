/*
 * Turns ad lifecycle reports into short analytics events and filters them before they are passed
 * on. logAdEvent maps each internal event name to an event name and key. It builds the value with
 * buildParams or buildParamsFromKeys, which join selected fields with "$&". logEvent checks each
 * triple with isValidEvent against length, prefix, reserved-name and character rules. The remotely
 * configured analytics level then decides whether the triple is only written to AdLogger or also
 * handed to logInternal, while a triple that fails the check becomes a single AcbAds_ErrorEvent.
 */
package com.solvivan.rocket.applock.free;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FirebaseEventLogger {
    /**
     * Compiled lazily on the first isValidEvent call and then reused; it matches any character
     * outside ASCII letters, digits and underscore.
     */
    private static Pattern invalidCharPattern = null;
    /**
     * Also compiled lazily; it matches a first character that is not an ASCII letter, so a match
     * means the key starts wrongly.
     */
    private static Pattern keyStartPattern = null;
    /**
     * Names that isStandardEvent treats as reserved; logging any of them makes isValidEvent reject
     * the event.
     */
    private static final String[] RESERVED_EVENT_NAMES = new String[]{
            "ad_activeview",
            "ad_click",
            "ad_exposure",
            "ad_impression",
            "ad_query",
            "adunit_exposure",
            "app_clear_data",
            "app_uninstall",
            "app_update",
            "error",
            "first_open",
            "first_visit",
            "in_app_purchase",
            "notification_dismiss",
            "notification_foreground",
            "notification_open",
            "notification_receive",
            "os_update",
            "screen_view",
            "session_start",
            "user_engagement"
    };

    /**
     * Unknown event names fall to the default branch and are dropped. Every other case reads
     * params, so it must be non-null. Most cases differ only in event name and key:
     * "ad_load_failed", for example, becomes event AcbAds_AppLoadAdFinished with key "failed" and
     * the buildParams string as value.
     */
    public static void logAdEvent(String event, Map<String, String> params) {
        switch (event) {
            case "ad_load":
                logEvent("AcbAds_AppLoadAd", "load", buildParams(params));
                break;
            case "ad_load_cancel":
                logEvent("AcbAds_AppLoadAd", "cancel", buildParams(params));
                break;
            case "ad_load_success":
                logEvent("AcbAds_AppLoadAdFinished", "load_success", buildParams(params));
                break;
            case "ad_load_failed":
                logEvent("AcbAds_AppLoadAdFinished", "failed", buildParams(params));
                break;
            case "ad_preload":
                logEvent("AcbAds_AppLoadAd", "preload", buildParams(params));
                break;
            case "ad_fetch":
                logEvent("AcbAds_AppLoadAd", "fetch", buildParams(params));
                break;
            case "ad_fetch_success":
                logEvent("AcbAds_AppLoadAd", "fetch_success", buildParams(params));
                break;
            case "ad_fetch_failed":
                logEvent("AcbAds_AppLoadAd", "fetch_failed", buildParams(params));
                break;

            case "ad_show_failed":
                logEvent("AcbAds_AppShowAd", "show_failed", buildParams(params));
                break;
            case "ad_show_success":
                // ad_show_success logs two values under the same event: first the general
                // parameter string, then an ad_chance summary built below.
                logEvent("AcbAds_Info_Impression", "show", buildParams(params));
                StringBuilder builder = new StringBuilder();
                String adChance = params.get("ad_chance");
                String keyVendorType = params.get("vendor");
                String keyId = InfoEncoder.encode(buildAdId(params));
                Map<String, String> vendorMap = AppConfigList.getInstance().<String, String>getMap("info", "vendorMap");
                builder.append(adChance);
                // The vendor is lowercased before the lookup in the remote vendorMap. An unmapped
                // vendor is itself reported as AcbAds_FirebaseTest and replaced by the code stored
                // under "other". With no vendor or no map, the segment is left out.
                if (!TextUtils.isEmpty(keyVendorType) && vendorMap != null) {
                    if (vendorMap.containsKey(keyVendorType.toLowerCase(Locale.ENGLISH))) {
                        builder.append("$&"+vendorMap.get(keyVendorType.toLowerCase(Locale.ENGLISH)));
                    } else {
                        logEvent("AcbAds_FirebaseTest", "vendorType", keyVendorType.toLowerCase(Locale.ENGLISH));
                        builder.append("$&"+vendorMap.get("other"));
                    }
                }
                // Only the last ten characters of the encoded ad id are kept; an encoded id of 16
                // characters, for example, contributes characters 6 to 15.
                if (!TextUtils.isEmpty(keyId)) {
                    int length = keyId.length();
                    builder.append("$&"+keyId.substring(length - 10, length));
                }
                String impressionValue = builder.toString();
                // Capped at 100 characters to match the value limit in isValidEvent, which would
                // otherwise turn this into an error event.
                logEvent("AcbAds_Info_Impression", "ad_chance", impressionValue.length() > 100 ? impressionValue.substring(0, 100) : impressionValue);
                break;
            case "ad_show_impression":
                logEvent("AcbAds_Info_Impression", "thirdparty", buildParams(params));
                break;

            case "ad_click":
                logEvent("AcbAds_AppShowAd", "click", buildParams(params));
                break;
            case "ad_close":
                logEvent("AcbAds_AppShowAd", "close", buildParams(params));
                break;
            case "ad_reward":
                logEvent("AcbAds_AppShowAd", "reward", buildParams(params));
                break;

            case "strategy_start":
                // Only placement and strategy type are sent, in that order; buildParamsFromKeys
                // decides where separators go when a key is missing.
                logEvent("AcbAds_StrategyRequest", "strategy_start", buildParamsFromKeys(params, Arrays.asList("placement_name", "strategy_type")));
                break;
            case "strategy_success":
                logEvent("AcbAds_StrategyRequest", "strategy_success", buildParams(params));
                break;

            case "strategy_failed":
                logEvent("AcbAds_StrategyRequest", "strategy_failed", buildParams(params));
                break;
            case "strategy_cancel":
                logEvent("AcbAds_StrategyRequest", "strategy_cancel", buildParams(params));
                break;
            case "strategy_ad_loaded":
                logEvent("AcbAds_StrategyRequest", "strategy_ad_loaded", buildParams(params));
                break;
            case "ad_discard":
                logEvent("AcbAds_StrategyRequest", "discard_ad", buildParams(params));
                break;

            case "adapter_request":
                logEvent("AcbAds_AdapterRequest", "request", buildParams(params));
                break;
            case "adapter_failed":
                logEvent("AcbAds_AdapterRequest", "failed", buildParams(params));
                break;
            case "adapter_cancel":
                logEvent("AcbAds_AdapterRequest", "cancel", buildParams(params));
                break;
            case "adapter_success":
                logEvent("AcbAds_AdapterRequest", "request_success", buildParams(params));
                break;

            case "bid":
                logEvent("AcbAds_AdapterRequest", "bid", buildParams(params));
                break;
            case "bid_success":
                logEvent("AcbAds_AdapterRequest", "bid_success", buildParams(params));
                break;
            case "bid_failed":
                logEvent("AcbAds_AdapterRequest", "bid_failed", buildParams(params));
                break;
            default:
                break;
        }
    }

    /**
     * Appends each non-empty field in a fixed order, with "$&" before every field except the
     * placement, so an empty placement leaves the result starting with "$&". Example: placement
     * "HomeNative", vendor "admob" mapped to "3", reason "timeout" and ui_tag "homenative" give
     * "HomeNative$&3$&<last ten id chars>$&timeout$&0".
     */
    private static String buildParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        String keyPlacement = params.get("placement_name");
        String keyVendorType = params.get("vendor");
        String keyId = InfoEncoder.encode(buildAdId(params));
        String keyReason = params.get("reason");
        String keyReasonDescription = params.get("reason_description");
        String keyElapsedTime = params.get("elapsed_time");
        String keyUi = params.get("ui_tag");
        String keyCurrentRound = params.get("current_round");

        if (!TextUtils.isEmpty(keyPlacement)) {
            // Placements longer than 30 characters are cut to their first 30; one of exactly 30
            // passes unchanged.
            builder.append(keyPlacement.length() >= 30 ? keyPlacement.substring(0, 30) : keyPlacement);
        }

        Map<String, String> vendorMap = AppConfigList.getInstance().<String, String>getMap("info", "vendorMap");

        if (!TextUtils.isEmpty(keyVendorType) && vendorMap != null) {
            if (vendorMap.containsKey(keyVendorType.toLowerCase(Locale.ENGLISH))) {
                builder.append("$&"+vendorMap.get(keyVendorType.toLowerCase(Locale.ENGLISH)));
            } else {
                logEvent("AcbAds_FirebaseTest", "vendorType", keyVendorType.toLowerCase(Locale.ENGLISH));
                builder.append("$&"+vendorMap.get("other"));
            }
        }
        if (!TextUtils.isEmpty(keyId)) {
            int length = keyId.length();
            builder.append("$&"+keyId.substring(length - 10, length));
        }
        if (!TextUtils.isEmpty(keyReason)) {
            builder.append("$&"+keyReason);
        }
        if (!TextUtils.isEmpty(keyReasonDescription)) {
            builder.append("$&"+keyReasonDescription);
        }
        if (!TextUtils.isEmpty(keyElapsedTime)) {
            builder.append("$&"+keyElapsedTime);
        }
        if (!TextUtils.isEmpty(keyUi)) {
            // A ui_tag equal to the placement, ignoring case, is written as "0" instead of being
            // repeated, which saves room in the 100-character value.
            if (keyUi.equalsIgnoreCase(keyPlacement)) {
                builder.append("$&0");
            } else {
                builder.append("$&"+keyUi);
            }
        }
        if (!TextUtils.isEmpty(keyCurrentRound)) {
            builder.append("$&"+keyCurrentRound);
        }

        String result = builder.toString();
        // Cut to 100 characters, the value limit checked by isValidEvent; the later fields, such
        // as elapsed time and current round, are lost first.
        return result.length() > 100 ? result.substring(0, 100) : result;
    }

    /**
     * Joins the values of the keys in list order. A separator is added only when the key is
     * present and the builder already holds text. With placement_name and strategy_type: {Home,
     * waterfall} gives "Home$&waterfall", only strategy_type gives "waterfall", and only
     * placement_name gives "Home".
     */
    private static String buildParamsFromKeys(Map<String, String> params, List<String> keys) {
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            if (builder.length() != 0) {
                builder.append(params.containsKey(key)?"$&":"");
            }
            builder.append(params.containsKey(key)?params.get(key):"");
        }
        return builder.toString();
    }

    private static void logInternal(String event, Bundle params) {
        // only an empty task is posted to the main thread
        AppExecutors.Holder.getInstance().mainThread.post(new Runnable() {
            @Override
            public final void run() {
            }
        });
    }

    @SuppressLint({"MissingPermission"})
    public static void logEvent(final String event, String key, String value) {
        Bundle payload = new Bundle();
        payload.putString(key, value);
        if (AppLifecycleManager.application != null) {
            if (isValidEvent(event, key, value)) {
                // The level is read from remote config path info/app/firebaseAnalyticsLevel.
                // "none" only writes the AdLogger line, and "debug" writes it and also calls
                // logInternal. Any other value does both only for event names starting with
                // "AcbAds_Info_" and silently drops the rest.
                switch (RemoteConfig.getString("",
                        new String[]{"info", "app", "firebaseAnalyticsLevel"})) {
                    case "none":
                        AdLogger.log("flurryModify_firebase",
                                "eventName ====>" + event
                                        + "; keyName====>" + key
                                        + "; value====>" + value);
                        break;
                    case "debug":
                        AdLogger.log("flurryModify_firebase",
                                "eventName ====>" + event
                                        + "; keyName====>" + key
                                        + "; value====>" + value);
                        logInternal(event, payload);
                        break;
                    default:
                        if (event.startsWith("AcbAds_Info_")) {
                            AdLogger.log("flurryModify_firebase",
                                    "eventName ====>" + event
                                            + "; keyName====>" + key
                                            + "; value====>" + value);
                            logInternal(event, payload);
                            break;
                        }
                        break;
                }
            } else {
                // An invalid triple is folded into one string of event, key and value with no
                // separator, then cut to 100 characters so the error event meets the value limit.
                // For example, "Bad-Name", "k" and "v" become "Bad-Namekv". It goes to logInternal
                // directly, without the level check.
                String errorEvent = event + key + value;
                if (errorEvent.length() > 100) {
                    errorEvent = errorEvent.substring(0, 100);
                }
                Bundle bundle = new Bundle();
                bundle.putString("error_event", errorEvent);
                logInternal("AcbAds_ErrorEvent", bundle);
                AdLogger.log("flurryModify_firebase", "this data is exceed firebase limit");
            }
        }
    }

    /**
     * Returns false on an exact, case-sensitive match with one of the 21 reserved names, and true
     * otherwise.
     */
    private static boolean isStandardEvent(String event) {
        boolean standardEvent = true;
        for (int i = 0; i < RESERVED_EVENT_NAMES.length; i++) {
            if (event.equals(RESERVED_EVENT_NAMES[i])) {
                standardEvent = false;
                break;
            }
        }
        return standardEvent;
    }


    /**
     * Joins id0, id1 and id2 with "_", putting a separator only before a non-empty id1 or id2;
     * null and empty count the same. For example, {id0:"a", id2:"c"} gives "a_c", while {id1:"b"}
     * alone gives "_b".
     */
    private static String buildAdId(Map<String, String> map) {
        String id0 = TextUtils.isEmpty(map.get("id0")) ? "" : map.get("id0");
        String separator1 = TextUtils.isEmpty(map.get("id1")) ? "" : "_";
        String id1 = TextUtils.isEmpty(map.get("id1")) ? "" : map.get("id1");
        String separator2 = TextUtils.isEmpty(map.get("id2")) ? "" : "_";
        String id2 = TextUtils.isEmpty(map.get("id2")) ? "" : map.get("id2");
        String adId = new StringBuilder()
                .append(id0)
                .append(separator1)
                .append(id1)
                .append(separator2)
                .append(id2).toString();
        return adId;
    }

    /**
     * Checks in this order: event and key at most 40 characters, value at most 100, event not
     * starting with FixBaseX, GoGeLyz or GAI, event not reserved, key starting with a letter, and
     * event and key using only letters, digits and underscore. In debug builds the first broken
     * rule throws an AssertionError; otherwise the method returns false.
     */
    private static boolean isValidEvent(String event, String key, String value) {
        try {
            if (invalidCharPattern == null) {
                invalidCharPattern = Pattern.compile("[^0-9a-zA-Z_]");
            }
            if (keyStartPattern == null) {
                keyStartPattern = Pattern.compile("^[^a-zA-Z]");
            }
            Matcher invalidCharMatcherOfEvent = invalidCharPattern.matcher(event);
            Matcher invalidCharMatcherOfKey = invalidCharPattern.matcher(key);
            Matcher keyStartMatcher = keyStartPattern.matcher(key);
            if (AdLogger.isDebug()) {
                if (event.length() > 40) {
                    throw new AssertionError("firebase event name is > 40 character");
                } else if (key.length() > 40) {
                    throw new AssertionError("firebase key name is > 40 character");
                } else if (value.length() > 100) {
                    throw new AssertionError("firebase value is > 100 character");
                } else if (event.startsWith("FixBaseX") || event.startsWith("GoGeLyz") || event.startsWith("GAI")) {
                    throw new AssertionError("firebase event name is begin with FixBaseX or GoGeLyz or GAI");
                } else if (!isStandardEvent(event)) {
                    throw new AssertionError("firebase event name is user google event " + event);
                } else if (keyStartMatcher.find()) {
                    throw new AssertionError("firebase key name is not english letter");
                } else if (invalidCharMatcherOfEvent.find()
                        || invalidCharMatcherOfKey.find()) {
                    throw new AssertionError("firebase event or key name is 0-9 or a-z or A-Z or _");
                }
            } else if (event.length() > 40
                    || key.length() > 40
                    || value.length() > 100
                    || event.startsWith("FixBaseX")
                    || event.startsWith("GoGeLyz")
                    || event.startsWith("GAI")
                    || !isStandardEvent(event)
                    || keyStartMatcher.find()
                    || invalidCharMatcherOfEvent.find()
                    || invalidCharMatcherOfKey.find()) {
                return false;
            }
            return true;
        } catch (AssertionError e) {
            throw e;
        } catch (Throwable e) {
            try {
                ExceptionReporter.logException(e);
            } catch (Throwable th) {

            }
            AdLogger.logWarning("PatternSyntaxException : " + e);
            return true;
        }
    }
}
