/*
 * Callback that is handed a Bundle through onBundleReady.
 */
package com.solvivan.rocket.applock.free;

import android.os.Bundle;

public interface BundleListener {
    void onBundleReady(Bundle bundle);
}
