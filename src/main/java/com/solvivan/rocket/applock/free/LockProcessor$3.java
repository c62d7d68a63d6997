package com.solvivan.rocket.applock.free;

import android.database.ContentObserver;
import android.os.Handler;

public final class LockProcessor$3 extends ContentObserver {
    final LockProcessor processor;

    public LockProcessor$3(LockProcessor processor, Handler handler) {
        super(handler);
        this.processor = processor;
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.processor.screenOff = FingerprintUtils.isFingerprintLockActive();
    }
}
