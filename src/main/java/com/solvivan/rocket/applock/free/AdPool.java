package com.solvivan.rocket.applock.free;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loaded ads of one ad placement, waiting to be shown.
 */
public final class AdPool {
    public final AdOptions options;
    private final List<AdBase> ads = new ArrayList<>();

    AdPool(AdOptions options) {
        this.options = options;
    }

    /**
     * Takes up to count unexpired ads; expired ones are destroyed on the way. A non-null uiTag is
     * given to each ad taken.
     */
    public final synchronized List<AdBase> fetchAds(int count, String uiTag, String slotId) {
        List<AdBase> result = new ArrayList<>();
        Iterator<AdBase> iterator = ads.iterator();
        while (iterator.hasNext() && result.size() < count) {
            AdBase ad = iterator.next();
            iterator.remove();
            if (ad.isExpired()) {
                ad.destroy();
            } else {
                if (uiTag != null) {
                    ad.setUiTag(uiTag);
                }
                result.add(ad);
            }
        }
        return result;
    }

    public final synchronized void putBackAds(List<? extends AdBase> returned) {
        ads.addAll(0, returned);
    }

    final synchronized int getCount() {
        return ads.size();
    }

    /**
     * Destroys every pooled ad.
     */
    final synchronized void clear() {
        for (AdBase ad : ads) {
            ad.destroy();
        }
        ads.clear();
    }
}
