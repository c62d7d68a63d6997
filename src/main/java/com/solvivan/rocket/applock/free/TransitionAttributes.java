/*
 * Holds arrays of Android framework attribute IDs for transition styling, with each array covering
 * one transition feature.
 */
package com.solvivan.rocket.applock.free;

import android.annotation.SuppressLint;

// Duplicated attributes from system package
@SuppressLint("InlinedApi")
public final class TransitionAttributes {
    /**
     * Unlike the public arrays below, this array and sceneTransitionAttrs are package-private.
     */
    static final int[] targetAttrs = {
            android.R.attr.targetClass,
            android.R.attr.targetId,
            android.R.attr.excludeId,
            android.R.attr.excludeClass,
            android.R.attr.targetName,
            android.R.attr.excludeName,
    };
    static final int[] sceneTransitionAttrs = {
            android.R.attr.fromScene,
            android.R.attr.toScene,
            android.R.attr.transition,
    };
    /**
     * When an array like this is passed to obtainStyledAttributes, each value in the returned
     * TypedArray sits at its attribute's position here. Reordering or inserting entries therefore
     * changes which index holds which attribute.
     */
    public static final int[] transitionAttrs = {
            android.R.attr.interpolator,
            android.R.attr.duration,
            android.R.attr.startDelay,
            android.R.attr.matchOrder,
    };
    /**
     * Single-attribute arrays still need array form, because styled attribute lookups take an int
     * array.
     */
    public static final int[] resizeClipAttrs = {android.R.attr.resizeClip,};
    public static final int[] transitionVisibilityModeAttrs = {
            android.R.attr.transitionVisibilityMode,
    };
    public static final int[] fadingModeAttrs = { android.R.attr.fadingMode,};
    public static final int[] reparentAttrs = { android.R.attr.reparent,
            android.R.attr.reparentWithOverlay,};
    public static final int[] slideEdgeAttrs = {android.R.attr.slideEdge,};
    public static final int[] transitionOrderingAttrs = {
            android.R.attr.transitionOrdering,
    };
    public static final int[] angleAttrs = {
            android.R.attr.minimumHorizontalAngle,
            android.R.attr.minimumVerticalAngle,
            android.R.attr.maximumAngle,
    };
    public static final int[] patternPathDataAttrs = {
            android.R.attr.patternPathData,

    };
}
