// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the builder of an ad request.
package com.google.android.gms.internal.ads;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public final class zzlx {
    final Set<String> testDevices = new HashSet<>();
    final Set<String> emulatorLiveAdsDevices = new HashSet<>();
    final Bundle networkExtras = new Bundle();
    String contentUrl;

    public final void zzad(String deviceId) {
        testDevices.add(deviceId);
    }

    /**
     * The device gets live ads even though it is a test device.
     */
    public final void zzae(String deviceId) {
        emulatorLiveAdsDevices.add(deviceId);
    }

    public final void zzaf(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public final void zza(Class<?> adapterClass, Bundle extras) {
        networkExtras.putBundle(adapterClass.getName(), extras);
    }
}
