package com.solvivan.rocket.applock.free;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Holder of an ExpandableAdapter row. A click on the row reaches onClick; the animators added by
 * addAnimations are played when the row first appears.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected final ExpandableAdapter adapter;

    public BaseViewHolder(View itemView, ExpandableAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
    }

    public void addAnimations(List<Animator> animators) {
    }
}
