package com.solvivan.rocket.applock.free;

import android.util.Log;

/**
 * Sends the events of {@link AnalyticsTracker} once the user has allowed data collection. There
 * is no event server, so each event goes to the device log under the tag "EventSender".
 */
public final class EventSender {
    private static final EventSender INSTANCE = new EventSender();

    public static EventSender getInstance() {
        return INSTANCE;
    }

    public void send(AnalyticsEvent event) {
        Log.i("EventSender", event.toString());
    }
}
