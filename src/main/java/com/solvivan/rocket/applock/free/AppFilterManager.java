package com.solvivan.rocket.applock.free;

import com.bridazo.test.module.batterysaver.BatterySaverContentProvider;
import com.bridazo.test.module.memoryboost.normalboost.NormalBoostProvider;
import com.tormerio.device.common.HSAppFilter;

/**
 * The app filters of the scans: they leave out this app, the apps on the boost ignore list (the
 * battery saver's list for the battery scans) and, unless the base filter says otherwise, system apps.
 */
public final class AppFilterManager {
    private static final AppFilterManager INSTANCE = new AppFilterManager();

    public static AppFilterManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the boost ignore list to the given filter and returns it.
     */
    public HSAppFilter createFilter(HSAppFilter filter) {
        return filter.ignore(NormalBoostProvider.getIgnoreList());
    }

    public static HSAppFilter getFilter() {
        return INSTANCE.createFilter(new HSAppFilter.CustomFilterAndRule().as().er());
    }

    public static HSAppFilter getAppFilter() {
        return getFilter();
    }

    /**
     * The filter of the battery saver's scans, with the battery saver's own ignore list instead.
     */
    public static HSAppFilter getDefaultFilter() {
        return new HSAppFilter.CustomFilterAndRule().as().er().ignore(BatterySaverContentProvider.getIgnoreList());
    }

    public static HSAppFilter getFilterConfig() {
        return getFilter();
    }
}
