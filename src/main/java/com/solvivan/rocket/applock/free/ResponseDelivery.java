/*
 * Callback contract for posting a request's response, posting it together with a runnable, or
 * posting an error of type zzae.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzae;
import com.google.android.gms.internal.ads.zzr;
import com.google.android.gms.internal.ads.zzx;

public interface ResponseDelivery {
    void postResponse(zzr<?> request, zzx<?> response);

    void postResponseWithRunnable(zzr<?> request, zzx<?> response, Runnable runnable);

    void postError(zzr<?> request, zzae error);
}
