package com.solvivan.rocket.applock.free;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class AdWrapper$4 implements ExpressAd.AdEventListener {
    final AdWrapper wrapper;

    AdWrapper$4(AdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void onAdShown() {
        // The impression is reported before the holder is marked shown.
        if (wrapper.listener != null) {
            wrapper.listener.onImpression(wrapper);
        }

        wrapper.holder.shown = true;
        // Locale.ENGLISH keeps lower-casing independent of the device locale.
        String suffix = wrapper.holder.ad.getVendor().name.toLowerCase(Locale.ENGLISH);
        // Only vendors whose name ends in "express" or "banner" are logged. The event is logged
        // twice: once keyed by placement name and once without parameters.
        if (!TextUtils.isEmpty(suffix) && (suffix.endsWith("express") || suffix.endsWith("banner"))) {
            Map<String, Object> dic = new HashMap<>();
            dic.put(wrapper.holder.ad.getAdConfig().placementName, "");
            Analytics.logEvent("lib_3", dic);
            Analytics.logEvent("lib_3");
        }
    }
}
