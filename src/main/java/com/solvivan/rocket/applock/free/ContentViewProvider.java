package com.solvivan.rocket.applock.free;

/**
 * A Condition that can also supply a ContentView.
 */
public interface ContentViewProvider extends Condition {
    ContentView getContentView();
}
