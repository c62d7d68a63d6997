/*
 * Callback pair notified when a view is attached and detached.
 */
package com.solvivan.rocket.applock.free;

import android.view.View;

public interface ViewAttachListener extends BaseCallback {

    void attachView(View view);

    void detachView(View view);


}
