package com.solvivan.rocket.applock.free;

/**
 * Shows the full-screen overlay of video ads. One instance lives in AdsServiceLocator.
 */
public final class VideoOverlay {
}
