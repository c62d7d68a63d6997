/*
 * StringProvider that looks nothing up: both the advertising ID and the app set ID come back as
 * futures built by ResultFuture.immediate(null).
 */
package com.solvivan.rocket.applock.free;

import javax.annotation.ParametersAreNonnullByDefault;

@KeepAlive
@ParametersAreNonnullByDefault
public final class EmptyStringProvider implements StringProvider {
    @Override
    public final ResultFuture<String> getAdvertisingId() {
        return ResultFuture.immediate(null);
    }

    @Override
    public final ResultFuture<String> getAppSetId() {
        return ResultFuture.immediate(null);
    }
}
