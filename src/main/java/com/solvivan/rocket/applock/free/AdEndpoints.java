package com.solvivan.rocket.applock.free;

/**
 * Where ad requests go and how their events are tagged. No ad server is run for this build: the
 * request URL points at this machine.
 */
final class AdEndpoints {
    static final String AD_REQUEST_URL = "http://localhost/adcaffe/request";
    static final String SDK_SOURCE = "AdCaffeSDK";

    private AdEndpoints() {
    }
}
