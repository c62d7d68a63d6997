/*
 * A ProtoModifier that, on modify, copies adInfo.zzcgs.zzcdi into the target's zzanh field.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzaji;
import com.google.android.gms.internal.ads.zzii;

final class ContentInfoSetter implements ProtoModifier {
    private final zzaji adInfo;

    ContentInfoSetter(zzaji adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public final void modify(zzii target) {
        target.zzanh = this.adInfo.zzcgs.zzcdi;
    }
}
