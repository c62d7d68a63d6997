/*
 * Fills zztq.zzfi with an identifier string, taken either from an AdvertisingIdClient that zzps
 * supplies or from a static method invoked through zztz. zzps.zzaf() chooses between the two
 * paths. zzat runs the normal superclass flow only when zzps is initialized; otherwise it tries
 * only the client path and returns null.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.internal.ads.zzba;
import com.google.android.gms.internal.ads.zzcz;
import com.google.android.gms.internal.ads.zzdg;
import com.google.android.gms.internal.ads.zzei;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public final class AdvertisingIdTask extends zzei {
    public AdvertisingIdTask(zzcz manager, String className, String methodName, zzba info, int index) {
        super(manager, className, methodName, info, index, 24);
    }

    /**
     * A null client or an IOException from getInfo leaves zztq unchanged, and so does a null
     * result from zzdg.zzn.
     */
    private final void loadAdvertisingId() {
        AdvertisingIdClient client;
        if((client = zzps.zzan()) != null) {
            try {
                AdvertisingIdClient.Info info;
                String id;
                if((id = zzdg.zzn((info = client.getInfo()).getId())) != null) {
                    // The id, the limit-ad-tracking flag and zzfj = 5 are written together under
                    // the zztq lock, so they are seen as one update.
                    synchronized(zztq) {
                        zztq.zzfi = id;
                        zztq.zzfk = info.isLimitAdTrackingEnabled();
                        zztq.zzfj = 5;
                    }
                }
            } catch (IOException e) {
                ;
            }

        }
    }

    @Override
    public final Object call() {
        // Delegates to zzat, so running this task through an executor goes through the same
        // initialization check.
        return zzat();
    }

    @Override
    protected final void zzar() throws IllegalAccessException, InvocationTargetException {
        if(zzps.zzaf()) {
            this.loadAdvertisingId();
        } else {
            synchronized(zztq) {
                zztq.zzfi = (String)zztz.invoke((Object)null, zzps.getContext());
            }
        }

    }

    @Override
    public final Void zzat() {
        if(zzps.isInitialized()) {
            return (Void)super.zzat();
        } else {
            if(zzps.zzaf()) {
                this.loadAdvertisingId();
            }

            return null;
        }
    }
}
