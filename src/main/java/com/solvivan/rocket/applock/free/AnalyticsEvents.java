/*
 * Forwards events: the one-argument logEvent and record go to Analytics, which writes to the
 * device log, and both two-argument methods hand topic events to AutopilotEventTracker.
 */
package com.solvivan.rocket.applock.free;

/**
 * Logs plain events and autopilot topic events (see {@link AutopilotEventTracker}).
 */
public final class AnalyticsEvents {

    public static void logEvent(String event) {
        Analytics.logEvent(event);
    }

    public static void logEvent(String topicId, String event) {
        AutopilotEventTracker.logTopicEvent(topicId, event);
    }

    public static void logTopicEvent(String topicId, String event) {
        AutopilotEventTracker.logTopicEvent(topicId, event);
    }

    public static void record(String event) {
        Analytics.logEvent(event);
    }
}
