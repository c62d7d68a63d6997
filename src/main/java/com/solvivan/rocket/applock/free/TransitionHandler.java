package com.solvivan.rocket.applock.free;

import android.support.transition.Transition;
import android.view.ViewGroup;

/**
 * Subclasses capture view values into ViewInfo and play a transition between a start capture and
 * an end capture.
 */
public abstract class TransitionHandler {

    public abstract void captureValues(ViewInfo transitionValues);

    public abstract long playTransition(ViewGroup drawerLayout, Transition transition,
                                        ViewInfo startValues, ViewInfo endValues);

    public abstract String[] getTransitionProperties();
}
