/*
 * Client-side proxy that sends createAdOverlay over a binder as transaction 1, writing the
 * interface token and the wrapper, and reading a strong binder back.
 */
package com.solvivan.rocket.applock.free;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzej;
import com.google.android.gms.internal.ads.zzel;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class AdOverlayCreatorProxy extends zzej implements AdOverlayCreator {
    AdOverlayCreatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.overlay.client.IAdOverlayCreator");
    }

    @Override
    public final IBinder createAdOverlay(IObjectWrapper wrapper) {
        Parcel data = this.obtainAndWriteInterfaceToken();
        zzel.zza(data, wrapper);
        Parcel reply = this.transactAndReadException(1, data);
        IBinder overlayBinder = reply.readStrongBinder();
        // The reply is recycled only after the binder has been read out of it.
        reply.recycle();
        return overlayBinder;
    }
}
