/*
 * Binder interface with a single call that turns a wrapped object into a binder for an ad overlay.
 */
package com.solvivan.rocket.applock.free;

import android.os.IBinder;
import android.os.IInterface;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface AdOverlayCreator extends IInterface {
    IBinder createAdOverlay(IObjectWrapper wrapper);
}
