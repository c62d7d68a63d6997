package com.solvivan.rocket.applock.free;

/**
 * When a display element such as the ad corner is shown.
 */
public final class ShowPolicy {
    public final Type type;

    public ShowPolicy(Type type) {
        this.type = type;
    }

    public enum Type {
        /**
         * The ad decides.
         */
        POLICY,
        ALLSHOW,
        NONESHOW
    }
}
