/*
 * zzae subclass that can be created with no arguments or with a zzp cause handed to the superclass
 * constructor.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzae;
import com.google.android.gms.internal.ads.zzp;

public class AdRequestException extends zzae {
    public AdRequestException() {
    }

    public AdRequestException(zzp cause) {
        super(cause);
    }
}
