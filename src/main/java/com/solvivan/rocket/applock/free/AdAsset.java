package com.solvivan.rocket.applock.free;

/**
 * An image or text asset of a native ad, by name.
 */
public interface AdAsset {
}
