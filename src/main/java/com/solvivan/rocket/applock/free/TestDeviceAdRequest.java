/*
 * Builds a zzlw ad request from a zzlx builder that always starts with one fixed test device id,
 * then accepts more test devices, network extras and a checked content URL.
 */
package com.solvivan.rocket.applock.free;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.zzlw;
import com.google.android.gms.internal.ads.zzlx;
import com.google.android.gms.common.internal.Preconditions;

public final class TestDeviceAdRequest {
    public final zzlw request;

    public static final class Builder {
        public final zzlx requestBuilder = new zzlx();

        public Builder() {
            // Every builder registers this id at construction, so each built request includes it
            // before any addTestDevice call.
            requestBuilder.zzad("B3EEABB8EE11C2BE770B684D95219ECB");
        }

        public final Builder addNetworkExtras(Class<? extends MediationAdapter> networkExtrasClass, Bundle extras) {
            requestBuilder.zza(networkExtrasClass, extras);
            // Bundle.getBoolean returns false for a missing key, so the extra zzae call happens
            // only for AdMobAdapter extras that explicitly set _emulatorLiveAds to true; a null
            // class throws NullPointerException here, after zza has already received the extras.
            if (networkExtrasClass.equals(AdMobAdapter.class) && extras.getBoolean("_emulatorLiveAds")) {
                requestBuilder.zzae("B3EEABB8EE11C2BE770B684D95219ECB");
            }
            return this;
        }

        public final Builder addTestDevice(String deviceId) {
            requestBuilder.zzad(deviceId);
            return this;
        }

        public final TestDeviceAdRequest build() {
            return new TestDeviceAdRequest(this, (byte) 0);
        }

        public final Builder setContentUrl(String contentUrl) {
            Preconditions.checkNotNull((Object) contentUrl, "Content URL must be non-null.");
            Preconditions.checkNotEmpty(contentUrl, "Content URL must be non-empty.");
            // Same limits as the plain request: 512 characters pass, 513 fail checkArgument with
            // both lengths in the message.
            boolean withinLimit = contentUrl.length() <= 512;
            Preconditions.checkArgument(withinLimit, "Content URL must not exceed %d in length.  Provided length was %d.", Integer.valueOf(512), Integer.valueOf(contentUrl.length()));
            requestBuilder.zzaf(contentUrl);
            return this;
        }
    }

    private TestDeviceAdRequest(Builder builder) {
        this.request = new zzlw(builder.requestBuilder);
    }

    TestDeviceAdRequest(Builder builder, byte ignored) {
        this(builder);
    }
}
