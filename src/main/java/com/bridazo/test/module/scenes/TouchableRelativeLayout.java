/*
 * RelativeLayout subclass whose three constructors pass straight to RelativeLayout and whose
 * performClick override only returns the parent's result, so it behaves like a plain
 * RelativeLayout.
 */
package com.bridazo.test.module.scenes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TouchableRelativeLayout extends RelativeLayout {

    public TouchableRelativeLayout(Context context) {
        super(context);
    }

    public TouchableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
