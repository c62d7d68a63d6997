/*
 * Contract for handling a zzae error, possibly rethrowing it, and for reporting an error count and
 * code.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzae;

public interface AdErrorHandler {
    void handleError(zzae error) throws zzae;

    int getErrorCount();

    int getErrorCode();
}
