/*
 * Builds a native-ad loader in two stages: Builder obtains a builder delegate for a context and ad
 * unit id, registers wrapped listeners and options on it, then build() asks it for the loader
 * delegate. The resulting AdLoader sends each request to that delegate together with its context.
 * Every remote call catches RemoteException and drops it, so a failed registration or load
 * produces no error and the chained call still returns the builder.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzjf;
import com.google.android.gms.internal.ads.zzjm;
import com.google.android.gms.internal.ads.zzkb;
import com.google.android.gms.internal.ads.zzlw;
import com.google.android.gms.internal.ads.zzpl;
import com.google.android.gms.internal.ads.zzrx;
import com.google.android.gms.internal.ads.zzry;
import com.google.android.gms.internal.ads.zzrz;
import com.google.android.gms.internal.ads.zzsa;
import com.google.android.gms.internal.ads.zzsd;
import com.google.android.gms.internal.ads.zzxm;
import com.google.android.gms.common.internal.Preconditions;

public class AdLoader {
    public final Context context;
    public final AdLoaderDelegate delegate;
    private final zzjm config;

    /**
     * Package-private entry point that supplies the default zzjm.zzara as the stored config.
     */
    AdLoader(Context context, AdLoaderDelegate delegate) {
        this(context, delegate, zzjm.zzara);
    }

    private AdLoader(Context context, AdLoaderDelegate delegate, zzjm config) {
        this.context = context;
        this.delegate = delegate;
        this.config = config;
    }

    /**
     * Converts the request with the stored context via zzjm.zza and hands it to the delegate; a
     * RemoteException ends the call quietly, so callers get no sign that the load was not sent.
     */
    public final void loadAd(zzlw request) {
        try {
            this.delegate.zzd(zzjm.zza(this.context, request));
        } catch (RemoteException e) {
        }
    }

    public static final class Builder {
        private final Context context;
        private final AdLoaderBuilderDelegate delegate;

        private Builder(Context context, AdLoaderBuilderDelegate delegate) {
            this.context = context;
            this.delegate = delegate;
        }

        public Builder(Context context, String adUnitId) {
            // Java evaluates arguments left to right, so a null context fails checkNotNull with
            // this message before zzb is asked for the builder delegate.
            this(Preconditions.checkNotNull(context, "context cannot be null"), zzkb.zzig().zzb(context, adUnitId, new zzxm()));
        }

        public final Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            try {
                this.delegate.zza(new zzry(listener));
            } catch (RemoteException e) {
            }
            return this;
        }

        public final Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            try {
                this.delegate.zza(new zzsd(listener));
            } catch (RemoteException e) {
            }
            return this;
        }

        public final Builder forCustomTemplateAd(String templateId, CustomTemplateAd.OnCustomClickListener clickListener, CustomTemplateAd.OnCustomTemplateAdLoadedListener loadedListener) {
            // The loaded-listener wrapper stays null when no loaded listener is given, while the
            // click listener is always wrapped, even when it is null.
            zzrz loadedWrapper = null;
            try {
                AdLoaderBuilderDelegate builderDelegate = this.delegate;
                String str = templateId;
                zzsa clickWrapper = new zzsa(clickListener);
                if (loadedListener != null) {
                    loadedWrapper = new zzrz(loadedListener);
                }
                builderDelegate.zza(str, clickWrapper, loadedWrapper);
            } catch (RemoteException e) {
            }
            return this;
        }

        public final Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            try {
                this.delegate.zza(new zzrx(listener));
            } catch (RemoteException e) {
            }
            return this;
        }

        public final AdLoader build() {
            try {
                // Returns null instead of throwing when the delegate cannot produce a loader
                // delegate, so callers must check the result.
                return new AdLoader(this.context, this.delegate.zzdh());
            } catch (RemoteException e) {
                return null;
            }
        }

        public final Builder setAdListener(AdListener adListener) {
            try {
                this.delegate.zzb(new zzjf(adListener));
            } catch (RemoteException e) {
            }
            return this;
        }

        public final Builder setNativeAdOptions(NativeAdOptions options) {
            try {
                this.delegate.zza(new zzpl(options));
            } catch (RemoteException e) {
            }
            return this;
        }
    }
}
