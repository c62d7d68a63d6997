/*
 * Wraps a new empty Bundle in ResultFuture.immediate, creating a fresh Bundle on every call.
 */
package com.solvivan.rocket.applock.free;

import android.os.Bundle;

@KeepAlive
public final class BundleProducerImpl implements BundleProducer {
    @Override public final ResultFuture<Bundle> getBundle() {
        return ResultFuture.immediate(new Bundle());
    }
}
