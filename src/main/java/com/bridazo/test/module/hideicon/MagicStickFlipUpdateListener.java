/*
 * Turns each flip frame into a 3D tilt of the stick image around the X axis, using the view's
 * Camera, and applies the result as the image matrix.
 */
package com.bridazo.test.module.hideicon;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

final class MagicStickFlipUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final MagicStickView view;

    MagicStickFlipUpdateListener(MagicStickView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // rotate around the X axis, scaled by 20 degrees
        float rotateX = (float) animation.getAnimatedValue() * 20;
        Matrix matrix = new Matrix();
        // camera is only created in MagicStickView.onSizeChanged, so this needs a view that has
        // been sized.
        view.camera.save();
        view.camera.rotateX(rotateX);
        view.camera.getMatrix(matrix);
        view.camera.restore();
        // Translating by -width,-height before the rotation and back after it moves the pivot to
        // the bottom-right corner instead of the top-left origin.
        matrix.preTranslate(-view.width, -view.height);
        matrix.postTranslate(view.width, view.height);
        view.setImageMatrix(matrix);
    }
}
