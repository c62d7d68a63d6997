// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): a task that fills one device signal by calling a method found by name.
package com.google.android.gms.internal.ads;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

public abstract class zzei implements Callable<Object> {
    protected final zzcz zzps;
    protected final zzba zztq;
    protected Method zztz;
    private final String className;
    private final String methodName;

    protected zzei(zzcz manager, String className, String methodName, zzba info, int index, int signalId) {
        this.zzps = manager;
        this.className = className;
        this.methodName = methodName;
        this.zztq = info;
    }

    protected abstract void zzar() throws IllegalAccessException, InvocationTargetException;

    /**
     * Looks the method up and fills the signal; a missing method or a failed call leaves it unset.
     */
    public Void zzat() {
        zztz = zzps.zza(className, methodName);
        if (zztz != null) {
            try {
                zzar();
            } catch (IllegalAccessException | InvocationTargetException e) {
                // The signal stays at its default.
            }
        }
        return null;
    }

    @Override
    public Object call() {
        return zzat();
    }
}
