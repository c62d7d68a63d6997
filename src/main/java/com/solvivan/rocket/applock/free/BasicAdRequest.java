/*
 * Wraps a zzlw ad request built from a zzlx builder: Builder methods forward network extras, test
 * device ids and a checked content URL to the zzlx, and build() turns it into the final request
 * field. Each setter returns the builder for chaining.
 */
package com.solvivan.rocket.applock.free;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzlw;
import com.google.android.gms.internal.ads.zzlx;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Same as TestDeviceAdRequest but with no default test device and no special handling of AdMobAdapter
 * extras.
 */
public final class BasicAdRequest {
    public final zzlw request;

    public static final class Builder {
        final zzlx requestBuilder = new zzlx();

        public final Builder addNetworkExtras(Class<? extends MediationAdapter> networkExtrasClass, Bundle networkExtras) {
            requestBuilder.zza(networkExtrasClass, networkExtras);
            return this;
        }

        public final Builder addTestDevice(String deviceId) {
            requestBuilder.zzad(deviceId);
            return this;
        }

        public final BasicAdRequest build() {
            return new BasicAdRequest(this, (byte) 0);
        }

        public final Builder setContentUrl(String contentUrl) {
            Preconditions.checkNotNull((Object) contentUrl, "Content URL must be non-null.");
            Preconditions.checkNotEmpty(contentUrl, "Content URL must be non-empty.");
            // Lengths up to 512 pass; a 600-character URL fails checkArgument with a message
            // reporting 512 and 600. Null and empty URLs are rejected earlier by the two checks
            // above.
            boolean withinLimit = contentUrl.length() <= 512;
            Preconditions.checkArgument(withinLimit, "Content URL must not exceed %d in length.  Provided length was %d.", Integer.valueOf(512), Integer.valueOf(contentUrl.length()));
            requestBuilder.zzaf(contentUrl);
            return this;
        }
    }

    /**
     * The byte argument is not read; build() passes 0 and this simply delegates to the private
     * constructor.
     */
    BasicAdRequest(Builder builder, byte ignored) {
        this(builder);
    }

    private BasicAdRequest(Builder builder) {
        this.request = new zzlw(builder.requestBuilder);
    }
}
