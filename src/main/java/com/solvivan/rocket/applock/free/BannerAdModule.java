/*
 * Condition whose content is banner ad content, as createPlacementView checks.
 */
package com.solvivan.rocket.applock.free;

public interface BannerAdModule extends Condition {

    BannerAdContent getContent();
}
