/*
 * Immutable video settings built either from a zzmu object's three flags or from a Builder.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzmu;

@AdsInternal
public final class VideoOptions {
    public final boolean startMuted;
    public final boolean customControlsRequested;
    public final boolean clickToExpandRequested;

    /**
     * Copies zzato, zzatp and zzatq in that order into startMuted, customControlsRequested and
     * clickToExpandRequested; a null options throws NullPointerException.
     */
    public VideoOptions(zzmu options) {
        zzmu _options = options;
        startMuted = _options.zzato;
        customControlsRequested = _options.zzatp;
        clickToExpandRequested = _options.zzatq;
    }

    private VideoOptions(Builder builder) {
        Builder builder2 = builder;
        startMuted = builder2.startMuted;
        customControlsRequested = builder2.customControlsRequested;
        clickToExpandRequested = builder2.clickToExpandRequested;
    }

    VideoOptions(Builder builder, byte ignored) {
        this(builder);
    }

    public static final class Builder {
        /**
         * Defaults: start muted, no custom controls, no click to expand; only startMuted is
         * public, so other packages can change just that flag.
         */
        public boolean startMuted = true;
        boolean customControlsRequested = false;
        boolean clickToExpandRequested = false;
        public final VideoOptions build() {
            return new VideoOptions(this, (byte) 0);
        }

    }
}
