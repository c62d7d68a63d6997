// Stand-in for the AdMob mediation adapter (no matching version served): only names the AdMob network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
