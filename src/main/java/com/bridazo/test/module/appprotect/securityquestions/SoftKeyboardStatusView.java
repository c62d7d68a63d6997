package com.bridazo.test.module.appprotect.securityquestions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root layout of an adjustResize screen that reports the soft keyboard: the window shrinking in
 * height means the keyboard opened, growing back means it closed.
 */
public class SoftKeyboardStatusView extends FrameLayout {
    private SoftKeyboardListener listener;

    public SoftKeyboardStatusView(Context context) {
        super(context);
    }

    public SoftKeyboardStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftKeyboardStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSoftKeyBoardListener(SoftKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only height changes at the same width count; the first layout (old height 0) does not.
        if (listener == null || oldh == 0 || w != oldw) {
            return;
        }
        if (h < oldh) {
            listener.onKeyboardShown();
        } else if (h > oldh) {
            listener.onKeyboardHidden();
        }
    }

    public interface SoftKeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
