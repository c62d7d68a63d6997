package com.solvivan.rocket.applock.free;

/**
 * Disposes of a resource once it is no longer used; onFailure receives what went wrong instead.
 */
public interface ResourceDisposer {
    void destroyResource(Object resource);

    void onFailure(Throwable t);
}
