/*
 * Writes five attribution fields and a received flag to the prefs file, and reads them back as a
 * Result with the status turned into a Type.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;

import java.util.Map;

/**
 * The install attribution that AppsFlyer reported (see {@link AppStartupHelper}), kept in the
 * "optimizer_attribution" prefs so that every process reads it.
 */
public final class AttributionData {
    /**
     * Shares this file name with no other class in the code shown here, so the keys below do not
     * collide with the autopilot flags.
     */
    private static final String PREF_FILE_NAME = "optimizer_attribution";

    /**
     * Plain holder filled by getAttribution. Any of the string fields may be null when AppsFlyer
     * left that key out.
     */
    public static final class Result {
        public enum Type {
            ORGANIC, NON_ORGANIC, UNKNOWN
        }

        public Type type;
        public String mediaSource;
        public String campaignId;
        public String campaignName;
        public String agency;
    }

    static void save(Map<String, String> conversionData) {
        PrefsStore prefs = PrefsStore.getInstance(HSApplication.getContext(), PREF_FILE_NAME);
        prefs.putString("af_status", conversionData.get("af_status"));
        prefs.putString("media_source", conversionData.get("media_source"));
        prefs.putString("campaign_id", conversionData.get("campaign_id"));
        prefs.putString("campaign", conversionData.get("campaign"));
        prefs.putString("agency", conversionData.get("agency"));
        // getAttribution checks this flag first. Until it is set, readers get null and not a
        // Result with empty fields.
        prefs.putBoolean("received", true);
    }

    /**
     * Null until an attribution has been received.
     */
    public static Result getAttribution() {
        PrefsStore prefs = PrefsStore.getInstance(HSApplication.getContext(), PREF_FILE_NAME);
        if (!prefs.getBoolean("received", false)) {
            return null;
        }
        Result result = new Result();
        String status = prefs.getString("af_status", null);
        // The status is matched ignoring case. For example, "organic" gives ORGANIC, and a missing
        // status or any other text gives UNKNOWN.
        if ("Non-organic".equalsIgnoreCase(status)) {
            result.type = Result.Type.NON_ORGANIC;
        } else if ("Organic".equalsIgnoreCase(status)) {
            result.type = Result.Type.ORGANIC;
        } else {
            result.type = Result.Type.UNKNOWN;
        }
        result.mediaSource = prefs.getString("media_source", null);
        result.campaignId = prefs.getString("campaign_id", null);
        result.campaignName = prefs.getString("campaign", null);
        result.agency = prefs.getString("agency", null);
        return result;
    }
}
