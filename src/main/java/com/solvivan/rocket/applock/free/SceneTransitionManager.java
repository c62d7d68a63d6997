package com.solvivan.rocket.applock.free;

import android.support.transition.AutoTransition;
import android.support.transition.Scene;
import android.support.transition.Transition;
import android.support.transition.TransitionListenerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Starts delayed transitions on view groups and keeps track of the transitions
 * running on each of them.
 */
public final class SceneTransitionManager {

    private static Transition transition = new AutoTransition();

    /**
     * Each thread keeps one map of running transitions, held weakly. If the map has been
     * collected, a new empty one is created on the next call.
     */
    private static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>> sceneTransitions =
            new ThreadLocal<>();

    /**
     * View groups whose delayed transition has not started yet. A later request
     * for a group that is still pending is ignored.
     */
    private static ArrayList<ViewGroup> pendingGroups = new ArrayList<ViewGroup>();

    static ArrayMap<ViewGroup, ArrayList<Transition>> getRunningTransitions() {
        WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>> runningTransitions =
                sceneTransitions.get();
        if (runningTransitions == null || runningTransitions.get() == null) {
            ArrayMap<ViewGroup, ArrayList<Transition>> transitions =
                    new ArrayMap<>();
            runningTransitions = new WeakReference<>(transitions);
            sceneTransitions.set(runningTransitions);
        }
        return runningTransitions.get();
    }

    /**
     * Captures the current state of {@code sceneRoot} and plays the transition on its
     * next pre-draw. A null transition means the default AutoTransition.
     *
     * @param sceneRoot  The root of the View hierarchy to run the delayedTransition on.
     * @param transition The transition to start.
     */
    public static void beginDelayedTransition(final ViewGroup sceneRoot,
                                              Transition transition) {
        // A group that is still waiting for its pre-draw, or one that ViewCompat.isLaidOut reports
        // as not laid out, is left alone.
        if (pendingGroups.contains(sceneRoot) || !ViewCompat.isLaidOut(sceneRoot)) {
            return;
        }

        pendingGroups.add(sceneRoot);

        if (transition == null) {
            transition = SceneTransitionManager.transition;
        }

        // Everything below works on the result of clone(), never on the shared default instance.
        Transition transitionClone = transition.clone();

        ArrayList<Transition> runningTransitions = getRunningTransitions().get(sceneRoot);
        if (runningTransitions != null && runningTransitions.size() > 0) {
            for (Transition t : runningTransitions) {
                t.pause(sceneRoot);
            }
        }

        if (transitionClone != null) {
            transitionClone.captureValues(sceneRoot, true);
        }

        Scene scene = (Scene) sceneRoot.getTag(android.support.transition.R.id.transition_current_scene);
        if (scene != null) {
            scene.exit();
        }
        final Transition finalTransitionClone = transitionClone;
        // Clears the current-scene tag on the root before the listeners are attached.
        sceneRoot.setTag(android.support.transition.R.id.transition_current_scene, null);
        if (finalTransitionClone != null && sceneRoot != null) {
            TransitionAttachListener transitionAttachListener =
                    new TransitionAttachListener(finalTransitionClone, sceneRoot);
            // Both roles belong to one listener object. Whichever callback fires first removes
            // both, so a request is either started on the next pre-draw or dropped on detach,
            // never both.
            sceneRoot.addOnAttachStateChangeListener(transitionAttachListener);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(transitionAttachListener);
        }
    }

    static final class TransitionAttachListener
            implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {

        Transition transition;
        ViewGroup sceneRoot;

        TransitionAttachListener(Transition transition, ViewGroup sceneRoot) {
            this.transition = transition;
            this.sceneRoot = sceneRoot;
        }

        private void removeListeners() {
            sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            sceneRoot.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            removeListeners();

            // Taking the group out of pendingGroups lets a later request for it through.
            pendingGroups.remove(sceneRoot);
            ArrayList<Transition> runningTransitions = getRunningTransitions().get(sceneRoot);
            if (runningTransitions != null && runningTransitions.size() > 0) {
                for (Transition runningTransition : runningTransitions) {
                    runningTransition.resume(sceneRoot);
                }
            }
            transition.clearValues(true);
        }

        @Override
        public boolean onPreDraw() {
            // Removing the listeners first makes this run once per request. Returning true lets
            // the frame draw.
            removeListeners();

            // Don't start the transition if we're no longer pending.
            if (!pendingGroups.remove(sceneRoot)) {
                return true;
            }
            // Add to running list, handle end to remove it
            final ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions =
                    getRunningTransitions();
            ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
            ArrayList<Transition> previousRunningTransitions = null;
            if (currentTransitions == null) {
                currentTransitions = new ArrayList<Transition>();
                runningTransitions.put(sceneRoot, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                // The earlier transitions are copied before the new one is added, so the loop
                // below touches only them.
                previousRunningTransitions = new ArrayList<Transition>(currentTransitions);
            }
            currentTransitions.add(transition);
            transition.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
                    currentTransitions.remove(transition);
                }
            });
            transition.captureValues(sceneRoot, false);
            if (previousRunningTransitions != null) {
                for (Transition runningTransition : previousRunningTransitions) {
                    runningTransition.resume(sceneRoot);
                }
            }
            transition.playTransition(sceneRoot);
            return true;
        }
    }
}
