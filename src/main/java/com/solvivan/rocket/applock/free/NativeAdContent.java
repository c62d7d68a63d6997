/*
 * Ad content exposing a view, which createPlacementView wraps as TYPE_NATIVE.
 */
package com.solvivan.rocket.applock.free;

import android.view.View;

public interface NativeAdContent extends Content {

    View getView();
}
