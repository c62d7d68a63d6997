/*
 * Immutable native-ad options copied from a mutable Builder whose public fields the caller sets
 * directly before calling build().
 */
package com.solvivan.rocket.applock.free;

@AdsInternal
public final class NativeAdOptions {
    public final VideoOptions videoOptions;
    public final boolean returnUrlsForImageAssets;
    public final int adChoicesPlacement;
    public final boolean requestMultipleImages;
    public final int mediaAspectRatio;

    /**
     * Copies field values once, so later edits to the Builder do not change built options;
     * videoOptions is shared by reference.
     */
    private NativeAdOptions(Builder builder) {
        Builder builder2 = builder;
        this.returnUrlsForImageAssets = builder2.returnUrlsForImageAssets;
        this.adChoicesPlacement = builder2.adChoicesPlacement;
        this.requestMultipleImages = builder2.requestMultipleImages;
        this.mediaAspectRatio = builder2.mediaAspectRatio;
        this.videoOptions = builder2.videoOptions;
    }

    NativeAdOptions(Builder builder, byte ignored) {
        this(builder);
    }

    public static final class Builder {
        public VideoOptions videoOptions;
        public boolean returnUrlsForImageAssets = false;
        /**
         * Defaults when unset: adChoicesPlacement -1, mediaAspectRatio 1, both flags false and
         * videoOptions null.
         */
        public int adChoicesPlacement = -1;
        public boolean requestMultipleImages = false;
        public int mediaAspectRatio = 1;
        public final NativeAdOptions build() {
            return new NativeAdOptions(this, (byte) 0);
        }
    }
}
