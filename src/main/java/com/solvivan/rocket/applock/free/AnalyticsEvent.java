package com.solvivan.rocket.applock.free;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One named event and its parameters, as handed to {@link EventSender}.
 */
public final class AnalyticsEvent {
    public final String name;
    public final Map<String, String> params = new LinkedHashMap<>();

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return params.isEmpty() ? name : name + " " + params;
    }
}
