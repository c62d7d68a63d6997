/*
 * Transition that animates the scale of a TextView. It records scaleX when start and end values
 * are captured and, if the two differ, builds a ValueAnimator that applies each animated value to
 * both scaleX and scaleY of the end view.
 */
package com.solvivan.rocket.applock.free;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.transition.Transition;
import android.support.transition.TransitionValues;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

public final class TextScaleTransition extends Transition {
    private static void copyTextScale(TransitionValues viewInfo) {
        // Only TextViews are recorded, and only their horizontal scale; that one value is later
        // applied to both axes.
        if (viewInfo.view instanceof TextView) {
            viewInfo.values.put("android:textscale:scale", Float.valueOf(((TextView) viewInfo.view).getScaleX()));
        }
    }

    @Override // android.support.transition.Transition
    public final Animator createAnimator(ViewGroup viewGroup, TransitionValues startValues, TransitionValues endValues) {
        float startScale;
        float endScale = 1.0f;
        // No animator is made when either snapshot is missing or either view is not a TextView.
        if (startValues == null || endValues == null || !(startValues.view instanceof TextView) || !(endValues.view instanceof TextView)) {
            return null;
        }
        final TextView textView = (TextView) endValues.view;
        Map startMap = startValues.values;
        Map endMap = endValues.values;
        // A missing entry counts as 1.0, the default scale.
        if (startMap.get("android:textscale:scale") != null) {
            startScale = ((Float) startMap.get("android:textscale:scale")).floatValue();
        } else {
            startScale = 1.0f;
        }
        if (endMap.get("android:textscale:scale") != null) {
            endScale = ((Float) endMap.get("android:textscale:scale")).floatValue();
        }
        // Exactly equal floats need no animation, so null is returned.
        if (startScale == endScale) {
            return null;
        }
        // For example, from 0.5 to 1.0 the frames run from 0.5 up to 1.0 and set both axes, so the
        // Y scale also starts at 0.5 even though only X was captured.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(startScale, endScale);
        ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                textView.setScaleX(floatValue);
                textView.setScaleY(floatValue);
            }
        });
        return ofFloat;
    }

    @Override // android.support.transition.Transition
    public final void captureStartValues(TransitionValues viewInfo) {
        copyTextScale(viewInfo);
    }

    @Override // android.support.transition.Transition
    public final void captureEndValues(TransitionValues viewInfo) {
        copyTextScale(viewInfo);
    }
}
