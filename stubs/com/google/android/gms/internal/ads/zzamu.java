// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): screen and device helpers of the ads SDK.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.pm.PackageManager;

public final class zzamu {
    zzamu() {
    }

    /**
     * Pixels to density-independent pixels.
     */
    public static int zzb(Context context, int pixels) {
        return Math.round(pixels / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Whether Google Play services, which serves the advertising id, is installed.
     */
    public static boolean zzbh(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
