/*
 * Passes attach and detach calls on to the attachListener field, adding no behaviour of its own.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

final class ForwardingCardView extends CardViewBase implements ViewAttachListener {
    ForwardingCardView(Context context, ViewGroup viewGroup, View view) {
        super(context, viewGroup, view);
    }

    @Override
    public final void attachView(View view) {
    	attachListener.attachView(view);
    }

    @Override
    public final void detachView(View view) {
    	attachListener.detachView(view);
    }
}
