package com.solvivan.rocket.applock.free;

import android.view.View;

/**
 * Collects the signals of an ad slot, such as the view the ad is shown in.
 */
public interface SignalSource {
    void setView(View view);
}
