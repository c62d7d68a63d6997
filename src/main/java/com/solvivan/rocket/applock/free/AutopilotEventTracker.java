package com.solvivan.rocket.applock.free;

import android.content.Context;

/**
 * Autopilot events: plain events and events of a remote-config topic, which the analytics log
 * records with their topic id.
 */
public final class AutopilotEventTracker {

    /**
     * The application context once the autopilot config is set up in this process.
     */
    public static Context context;

    public static void startSession() {
        Analytics.startSession();
    }

    public static void logEvent(String event) {
        Analytics.logEvent(event);
    }

    public static void logEvent(String topicId, String event) {
        logTopicEvent(topicId, event);
    }

    public static void logTopicEvent(String topicId, String event) {
        Analytics.logEvent(event, "topic", topicId);
    }

    public static void logEventWithValue(String topicId, String event) {
        logTopicEvent(topicId, event);
    }

    /**
     * Records that the user was shown the given topic.
     */
    public static void track(String topicId, String value) {
        Analytics.logEvent("topic_viewed", "topic", topicId, "value", value);
    }
}
