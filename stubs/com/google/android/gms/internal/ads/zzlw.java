// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): a built ad request.
package com.google.android.gms.internal.ads;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class zzlw {
    final Set<String> testDevices;
    final Set<String> emulatorLiveAdsDevices;
    final Bundle networkExtras;
    final String contentUrl;

    public zzlw(zzlx builder) {
        testDevices = Collections.unmodifiableSet(new HashSet<>(builder.testDevices));
        emulatorLiveAdsDevices = Collections.unmodifiableSet(new HashSet<>(builder.emulatorLiveAdsDevices));
        networkExtras = new Bundle(builder.networkExtras);
        contentUrl = builder.contentUrl;
    }
}
