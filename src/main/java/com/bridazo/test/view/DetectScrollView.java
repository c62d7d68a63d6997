/*
 * A ScrollView that stores a scroll-change listener. Its onScrollChanged override passes each
 * change on to ScrollView unchanged.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class DetectScrollView extends ScrollView {

    private OnScrollChangedListener onScrollChangedListener;

    public DetectScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The stored listener is not called here.
        super.onScrollChanged(x, y, oldx, oldy);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    /**
     * The interface declares no methods.
     */
    public interface OnScrollChangedListener {
    }
}
