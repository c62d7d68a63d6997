/*
 * Level 18 step: widens the attachment test with View.getWindowId and raises getMaxLevel from 5 to
 * 14.
 */
package com.solvivan.rocket.applock.free;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(18)
public class ApiLevel18Util extends ApiLevel17Util {
    @Override
    public boolean isViewAttached(View view) {
        // Either the ApiLevelUtil test or a non-null window id is enough to count the view as
        // attached.
        if (super.isViewAttached(view) || view.getWindowId() != null) {
            return true;
        }
        return false;
    }

    @Override
    public final int getMaxLevel() {
        return 14;
    }
}
