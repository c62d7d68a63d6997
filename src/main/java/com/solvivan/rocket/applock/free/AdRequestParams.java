/*
 * Holds an ad unit id, an optional content URL and HTML source, and a string parameter map kept
 * sorted by key.
 */
package com.solvivan.rocket.applock.free;

import java.util.Map;
import java.util.TreeMap;

final class AdRequestParams {
    final String adUnitId;
    String contentUrl;
    String htmlSource;
    final Map<String, String> params;

    public AdRequestParams(String adUnitId) {
        this.adUnitId = adUnitId;
        this.params = new TreeMap();
    }
}
