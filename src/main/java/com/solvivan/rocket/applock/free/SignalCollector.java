package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.view.View;

/**
 * Signals of one ad query: the SDK version, the context and the view the ad is shown in.
 */
final class SignalCollector implements SignalSource {
    final String sdkVersion;
    final Context context;
    final boolean background;
    View view;

    private SignalCollector(String sdkVersion, Context context, boolean background) {
        this.sdkVersion = sdkVersion;
        this.context = context;
        this.background = background;
    }

    static SignalCollector create(String sdkVersion, Context context, boolean background) {
        return new SignalCollector(sdkVersion, context, background);
    }

    @Override
    public final void setView(View view) {
        this.view = view;
    }
}
