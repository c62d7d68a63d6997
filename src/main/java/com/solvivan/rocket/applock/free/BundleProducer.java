/*
 * Contract for getting a Bundle asynchronously through a ResultFuture.
 */
package com.solvivan.rocket.applock.free;

import android.os.Bundle;

public interface BundleProducer {
    ResultFuture<Bundle> getBundle();
}
