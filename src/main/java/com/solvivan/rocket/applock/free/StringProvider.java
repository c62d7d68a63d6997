/*
 * Supplies the advertising ID and the app set ID, each as a future string.
 */
package com.solvivan.rocket.applock.free;

public interface StringProvider {
    ResultFuture<String> getAdvertisingId();

    ResultFuture<String> getAppSetId();
}
