/*
 * Puts the adapter config into a Bundle, sends it to the frequency-cap provider's
 * "canLoadAdAndRecordLoadingAd" call through AutopilotCaller, and allows the load only when a
 * reply comes back with CanLoadAd set to true.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.os.Bundle;

import net.vallara.ads.base.FrequencyCapProvider;

public final class AdLoadChecker {
    public static boolean canLoadAd(Context context, AdapterConfig adapterConfig) {
        Bundle extra = new Bundle();
        extra.putSerializable("adapterconfig", adapterConfig);
        Bundle bundle = AutopilotCaller.call(context, FrequencyCapProvider.as(context), "canLoadAdAndRecordLoadingAd", extra);
        if (bundle != null && bundle.getBoolean("CanLoadAd")) {
            return true;
        }
        return false;
    }
}
