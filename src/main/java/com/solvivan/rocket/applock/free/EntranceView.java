/*
 * Abstraction over an entrance widget: it exposes its root and label views, sets the label texts,
 * shows or hides itself and reports events to an EntranceListener.
 */
package com.solvivan.rocket.applock.free;

import android.view.View;

public interface EntranceView {
    void reset();

    void recycle();

    View getEntranceView();

    void setEntranceListener(EntranceListener listener);

    View getLabelTitleView();

    View getLabelSubtitleView();

    void setLabelSubtitle(CharSequence text);

    void setLabelTitle(CharSequence text);

    void show();

    void hide();
}
