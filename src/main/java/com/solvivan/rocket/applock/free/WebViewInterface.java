package com.solvivan.rocket.applock.free;

/**
 * A web view that can be paused and resumed with the activity that shows it.
 */
public interface WebViewInterface {
    void onPause();

    void onResume();
}
