package com.solvivan.rocket.applock.free;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Entry animations of list rows.
 */
final class RowEntryAnimations {
    private RowEntryAnimations() {
    }

    /**
     * The row rises from a quarter of the list's height below its place while it fades in.
     */
    static void addItemAnimators(List<Animator> animators, View itemView, RecyclerView recyclerView) {
        float offset = recyclerView != null ? recyclerView.getMeasuredHeight() / 4f : 0f;
        animators.add(ObjectAnimator.ofFloat(itemView, View.TRANSLATION_Y, offset, 0f));
        animators.add(ObjectAnimator.ofFloat(itemView, View.ALPHA, 0f, 1f));
    }
}
