/*
 * Abstraction over a card that hosts native ad content: it exposes the content, icon and primary
 * image views, takes title, body and action text and a click listener, and can be cleared or
 * released.
 */
package com.solvivan.rocket.applock.free;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

public interface NativeCardView {
    View getContentView();

    void setContentView(View view);

    void setContentTitle(CharSequence title);

    void setContentBody(CharSequence body);

    void setContentAction(CharSequence action);

    void setActiveClickListener(View.OnClickListener listener);

    AppCompatImageView getIconView();

    AppCompatImageView getPrimaryView();

    void clear();

    void release();
}
