package com.solvivan.rocket.applock.free;

import android.support.transition.Transition;
import android.support.transition.TransitionValues;
import android.view.ViewGroup;

/**
 * Subclasses capture view values into TransitionValues and play a transition between a start capture and
 * an end capture.
 */
public abstract class TransitionHandler {

    public abstract void captureValues(TransitionValues transitionValues);

    public abstract long playTransition(ViewGroup drawerLayout, Transition transition,
                                        TransitionValues startValues, TransitionValues endValues);

    public abstract String[] getTransitionProperties();
}
