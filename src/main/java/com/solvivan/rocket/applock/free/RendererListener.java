/*
 * Contract with a single zzb method that receives zzajh metadata.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzajh;

public interface RendererListener {
    void zzb(zzajh adMetadata);
}
