// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): turns an ad request into the parcel sent to the loader.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public final class zzjm {
    public static final zzjm zzara = new zzjm();

    private zzjm() {
    }

    public static zzjj zza(Context context, zzlw request) {
        ArrayList<String> testDevices = new ArrayList<>(request.testDevices);
        testDevices.removeAll(request.emulatorLiveAdsDevices);
        return new zzjj(request.contentUrl, testDevices, new Bundle(request.networkExtras));
    }
}
