/*
 * Disposes a resource by casting it to AdWebView and calling destroy, so any other argument type
 * throws ClassCastException; onFailure ignores every error it is given.
 */
package com.solvivan.rocket.applock.free;

/**
 * AdDestroyer destroys AdWebView object.
 */
public final class AdDestroyer implements ResourceDisposer {
    @Override public final void destroyResource(Object resource) {
        ((AdWebView) resource).destroy();
    }

    @Override public final void onFailure(Throwable t) {
    }
}
