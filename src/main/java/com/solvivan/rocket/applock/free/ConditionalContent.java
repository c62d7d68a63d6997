package com.solvivan.rocket.applock.free;

/**
 * ContentSelector returns such content only while isEligible is true.
 */
public interface ConditionalContent extends Content {
    boolean isEligible();
}
