/*
 * Blends two android.graphics.Matrix values during an animation, and combines two optional
 * animators into one. MatrixEvaluator interpolates each of the nine matrix entries in a straight
 * line and reuses its own arrays and result matrix on every call. mergeAnimators returns whichever
 * animator is present, or an AnimatorSet that starts both together.
 */
package com.solvivan.rocket.applock.free;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public final class AnimatorUtils {

    public final static class MatrixEvaluator implements TypeEvaluator {
        final float[] startValues;
        final float[] endValues;

        /**
         * Every evaluate call returns this same object, so its contents change on the next call; a
         * caller that keeps a frame must copy it.
         */
        final Matrix tempMatrix;

        public MatrixEvaluator() {

            startValues = new float[9];
            endValues = new float[9];
            tempMatrix = new Matrix();
        }

        @Override
        public final Object evaluate(float fraction, Object startValue, Object endValue) {
            final Matrix startMatrix = (Matrix) startValue, endMatrix = (Matrix) endValue;

            startMatrix.getValues(startValues);
            endMatrix.getValues(endValues);

            // endValues is overwritten in place with start + fraction * (end - start); e.g. start
            // 0, end 10 and fraction 0.25 give 2.5.
            for (int i = 0; i < 9; i++) {
                float delta = endValues[i] - startValues[i];
                endValues[i] = startValues[i] + fraction * delta;
            }

            tempMatrix.setValues(endValues);
            return tempMatrix;
        }

    }

    /**
     * With one argument null the other is returned as is, so the result is null only when both are
     * null.
     */
    public static Animator mergeAnimators(Animator animator1, Animator animator2) {

        Animator anim;

        if (animator1 != null) {

            if (animator2 == null) {
                anim = animator1;
            } else {
                anim = new AnimatorSet();
                ((AnimatorSet) anim).playTogether(animator1, animator2);
            }
        } else
            anim = animator2;

        return anim;
    }
}
