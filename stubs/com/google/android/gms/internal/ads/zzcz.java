// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): gives the signal tasks their context and the methods they call.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.reflect.Method;

public final class zzcz {
    private final Context context;

    public zzcz(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * The signal library is not loaded here.
     */
    public final boolean isInitialized() {
        return false;
    }

    /**
     * No advertising id client is kept, so tasks fall back to the method they were given.
     */
    public final boolean zzaf() {
        return false;
    }

    public final AdvertisingIdClient zzan() {
        return null;
    }

    /**
     * The method of that name on that class, or null when the class or method is not there.
     */
    final Method zza(String className, String methodName) {
        try {
            for (Method method : Class.forName(className).getDeclaredMethods()) {
                if (method.getName().equals(methodName)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        } catch (ClassNotFoundException e) {
            // The class is not on this device.
        }
        return null;
    }
}
