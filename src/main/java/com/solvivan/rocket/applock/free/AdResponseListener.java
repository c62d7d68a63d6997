/*
 * Callback contract that receives zzaji ad metadata through onAdRequest.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzaji;

public interface AdResponseListener {
    void onAdRequest(zzaji adMetadata);
}
