// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): entry point to the ads helpers, flags and loader factory.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.solvivan.rocket.applock.free.AdLoaderBuilderDelegate;
import com.solvivan.rocket.applock.free.AdLoaderDelegate;

public final class zzkb {
    private static final zzamu UTIL = new zzamu();
    private static final Flags FLAGS = new Flags();
    private static final LoaderFactory LOADER_FACTORY = new LoaderFactory();

    private zzkb() {
    }

    public static zzamu zzif() {
        return UTIL;
    }

    public static Flags zzik() {
        return FLAGS;
    }

    public static LoaderFactory zzig() {
        return LOADER_FACTORY;
    }

    /**
     * Flags are not fetched: each answers its default.
     */
    public static final class Flags {
        public <T> T zzd(zzna<T> flag) {
            return flag.defaultValue;
        }
    }

    public static final class LoaderFactory {
        public AdLoaderBuilderDelegate zzb(Context context, String adUnitId, zzxm adapterCreator) {
            return new NoAdLoaderBuilder();
        }
    }

    /**
     * Builds loaders that answer every request with no fill (3); the ad listeners are never called.
     */
    private static final class NoAdLoaderBuilder implements AdLoaderBuilderDelegate {
        private zzjf adListener;

        @Override
        public void zza(zzry listener) {
        }

        @Override
        public void zza(zzsd listener) {
        }

        @Override
        public void zza(String templateId, zzsa clickListener, zzrz loadedListener) {
        }

        @Override
        public void zza(zzrx listener) {
        }

        @Override
        public void zzb(zzjf adListener) {
            this.adListener = adListener;
        }

        @Override
        public void zza(zzpl options) {
        }

        @Override
        public AdLoaderDelegate zzdh() {
            final zzjf listener = adListener;
            return new AdLoaderDelegate() {
                @Override
                public void zzd(zzjj request) {
                    if (listener != null && listener.listener != null) {
                        listener.listener.onAdFailedToLoad(3);
                    }
                }
            };
        }
    }
}
