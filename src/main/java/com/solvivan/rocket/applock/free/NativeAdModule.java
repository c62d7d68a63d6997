/*
 * Condition whose content is native ad content, as createPlacementView checks.
 */
package com.solvivan.rocket.applock.free;

public interface NativeAdModule extends Condition {

    NativeAdContent getContent();
}
