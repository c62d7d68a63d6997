/*
 * Dialog click listener that holds its context only weakly and forwards clicks to onDialogClick
 * only while that context is still reachable; the clicked button id is not passed on.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;

public abstract class ContextClickListener implements DialogInterface.OnClickListener {
    private WeakReference<Context> contextRef;

    protected ContextClickListener(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        if (contextRef.get() != null) {
            onDialogClick(dialogInterface);
        }
    }

    public abstract void onDialogClick(DialogInterface dialogInterface);
}
