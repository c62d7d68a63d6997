/*
 * Blocks checkbox taps on a category row when its touch guard reports touches unavailable, unless
 * the row is already fully checked.
 */
package com.solvivan.rocket.applock.free;

import android.view.MotionEvent;
import android.view.View;

final class TouchListener implements View.OnTouchListener {

    final JunkDetailCategoryItem item;

    TouchListener(JunkDetailCategoryItem item) {
        this.item = item;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean shouldConsumer = false;
        switch (event.getAction()) {
            // Returning true consumes the release, so the view's own touch handling never sees it
            // and no click fires. Down and move events always pass through.
            case MotionEvent.ACTION_UP: {
                // 2 = fully checked
                shouldConsumer = item.touchGuard != null && item.checkState != 2
                        && item.touchGuard.touchUnavailable();
            }
        }
        return shouldConsumer;
    }
}
