/*
 * Scroll view that passes each scroll change to an optional listener, reporting only the new
 * vertical offset.
 */
package com.bridazo.test.module.appprotect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SmartScrollView extends ScrollView {
    private OnScrollChangedListener scrollListener;

    public SmartScrollView(Context context) {
        this(context, null);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after the base handling. Horizontal and old offsets are dropped, so listeners see
        // only t, the new top scroll position in pixels.
        if (scrollListener != null) {
            scrollListener.onScrolled(t);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    public interface OnScrollChangedListener {
        void onScrolled(int top);
    }
}
