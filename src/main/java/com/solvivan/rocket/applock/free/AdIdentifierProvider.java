package com.solvivan.rocket.applock.free;

import android.content.Context;

/**
 * The analytics app instance id shared with ad URLs. This build shares none: zzs answers false,
 * so the id (zzab) is never asked for and no click (zze) or conversion (zzf) is recorded.
 */
public final class AdIdentifierProvider {
    public final boolean zzs(Context context) {
        return false;
    }

    public final String zzab(Context context) {
        return null;
    }

    public final void zze(Context context, String id) {
    }

    public final void zzf(Context context, String id) {
    }
}
