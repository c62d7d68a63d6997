/*
 * Base for ClearcutService implementations on the service side. asInterface returns null for a
 * null binder, the in-process object when queryLocalInterface finds a ClearcutService, and a new
 * ClearcutProxy otherwise.
 */
package com.solvivan.rocket.applock.free;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.zzek;

public abstract class ClearcutStub extends zzek implements
        ClearcutService {
    public static ClearcutService asInterface(IBinder binder) {
        if(binder == null){
            return null;
       } else {
            IInterface local;
            return (ClearcutService)((local = binder.queryLocalInterface("com.google.android.gms.ads.clearcut.IClearcut")) instanceof ClearcutService ? (ClearcutService)local: new ClearcutProxy(binder));
        }
    }

    protected ClearcutStub() {
        super(null);
    }
}
