// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the ads flags; none is fetched, so each keeps its default.
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class zznk {
    public static final zzna<Boolean> zzaxd = new zzna<>(false);
    public static final zzna<Boolean> zzaxr = new zzna<>(false);
    public static final zzna<String> zzaxs = new zzna<>("{aeid}");
    public static final zzna<Boolean> zzazr = new zzna<>(false);
    public static final zzna<Boolean> zzbat = new zzna<>(false);
    public static final zzna<Long> zzbdb = new zzna<>(2000L);
    public static final zzna<Boolean> zzbdi = new zzna<>(false);

    private zznk() {
    }

    public static void initialize(Context context) {
    }

    /**
     * The ids of the experiments this device is in: none.
     */
    public static List<String> zzjc() {
        return new ArrayList<>();
    }
}
