/*
 * Contract for building toggle RemoteViews and clearing the caches behind them.
 */
package com.solvivan.rocket.applock.free;

import android.widget.RemoteViews;

public interface ToggleContent {

    RemoteViews getRemoteViews();

    void clearCache();

}
