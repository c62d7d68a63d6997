/*
 * Content that can also supply an Android View to display itself.
 */
package com.solvivan.rocket.applock.free;

import android.view.View;

public interface ContentWithView extends Content {
    View getContentView();
}
