/*
 * Index constants into the AdsAttrs array, so AdsAttrs[AdsAttrs_adUnitId] is its third entry and
 * AdsAttrs_adSize picks the first.
 */
package com.solvivan.rocket.applock.free;

public final class AdsResources {

    public static final class Styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] AdsAttrs = new int[]{2130968610, 2130968611, 2130968612};
    }
}
