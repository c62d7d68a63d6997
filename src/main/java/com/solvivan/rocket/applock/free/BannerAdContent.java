/*
 * Ad content exposing a view, which createPlacementView wraps as TYPE_BANNER.
 */
package com.solvivan.rocket.applock.free;

import android.view.View;

public interface BannerAdContent extends Content {

    View getView();
}
