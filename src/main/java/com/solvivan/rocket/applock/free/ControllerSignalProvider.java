package com.solvivan.rocket.applock.free;

import android.view.View;

/**
 * Signals of the slot of a BannerAdController: the view its ad is shown in.
 */
final class ControllerSignalProvider implements SignalSource {
    private final BannerAdController controller;

    ControllerSignalProvider(BannerAdController controller) {
        this.controller = controller;
    }

    @Override
    public final void setView(View view) {
        controller.adContainer = view;
    }
}
