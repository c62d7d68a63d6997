package com.solvivan.rocket.applock.free;

import android.view.View;

/**
 * Content that supplies its own View for display.
 */
public interface ContentView extends Content {
    View getView();
}
