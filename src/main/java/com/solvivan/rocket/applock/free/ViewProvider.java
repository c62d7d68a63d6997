/*
 * Single-method source of a View, which IntruderSelfieModule returns as content.
 */
package com.solvivan.rocket.applock.free;

import android.view.View;

public interface ViewProvider {
    View getView();
}
