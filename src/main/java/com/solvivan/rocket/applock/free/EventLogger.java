package com.solvivan.rocket.applock.free;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the content priorities of one placement (such as "BatteryStatusChanged") and logs what
 * the placement shows.
 */
public final class EventLogger {
    private final String placementName;
    private final String contentId;

    public EventLogger(String placementName, String contentId) {
        this.placementName = placementName;
        this.contentId = contentId;
    }

    /**
     * Joins the given priority maps into one, from content id to priority; null maps are skipped
     * and a later map wins for an id that several hold.
     */
    public Map<String, Integer> buildRequest(Map<String, Integer> first, Map<String, Integer> second, Map<String, Integer> third) {
        Map<String, Integer> priorities = new HashMap<>();
        if (first != null) {
            priorities.putAll(first);
        }
        if (second != null) {
            priorities.putAll(second);
        }
        if (third != null) {
            priorities.putAll(third);
        }
        Analytics.logEvent("Placement_Requested", "Placement", placementName);
        return priorities;
    }

    public Map<String, Integer> withPriorities(Map<String, Integer> first, Map<String, Integer> second, Map<String, Integer> third) {
        return buildRequest(first, second, third);
    }

    public void log() {
        Analytics.logEvent("Placement_Content_Shown", "Placement", placementName, "Content", contentId);
    }

    public void logShow() {
        log();
    }

    public static void logEvent(String event) {
        Analytics.logEvent(event);
    }
}
