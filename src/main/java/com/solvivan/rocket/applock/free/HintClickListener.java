/*
 * Dismisses the owner's floating permission hint when the hint view is tapped.
 */
package com.solvivan.rocket.applock.free;

import android.view.View;

final class HintClickListener implements View.OnClickListener {

    final PermissionHintOverlay owner;

    HintClickListener(PermissionHintOverlay owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.dismissHint();
    }
}
