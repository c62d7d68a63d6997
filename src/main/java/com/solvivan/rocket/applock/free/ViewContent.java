/*
 * Marks content that supplies a View for display through getView.
 */
package com.solvivan.rocket.applock.free;

import android.view.View;

public interface ViewContent extends Content {

    View getView();
}
