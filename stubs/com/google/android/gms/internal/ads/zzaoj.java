// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): a future that is completed by hand.
package com.google.android.gms.internal.ads;

import com.solvivan.rocket.applock.free.ResultFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class zzaoj<T> extends FutureTask<T> implements ResultFuture<T> {
    public zzaoj() {
        super(new Callable<T>() {
            @Override
            public T call() {
                return null;
            }
        });
    }

    @Override
    public final void set(T value) {
        super.set(value);
    }

    @Override
    public final void setException(Throwable failure) {
        super.setException(failure);
    }
}
