/*
 * Level 19 step: decides attachment only by View.isAttachedToWindow, dropping the earlier tests,
 * and sizes new layout params as MATCH_PARENT (-1) in both directions.
 */
package com.solvivan.rocket.applock.free;

import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;

@TargetApi(19)
public class ApiLevel19Util extends ApiLevel18Util {
    @Override
    public final boolean isViewAttached(View view) {
        return view.isAttachedToWindow();
    }

    @Override
    public final ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(-1, -1);
    }
}
