package com.bridazo.test.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Call-to-action button with a shine that sweeps across it; see startFlash.
 */
public class FlashButton extends AccessibilityFlashButton {
    public FlashButton(Context context) {
        super(context);
    }

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlashButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
