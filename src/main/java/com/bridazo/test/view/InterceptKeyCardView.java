/*
 * A CardView that consumes the back key. On the key's release it calls onDismiss on the listener,
 * if one is set; all other keys are dispatched as usual.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Card shown in an overlay window; it takes the back key itself and reports it to its listener.
 */
public class InterceptKeyCardView extends CardView {

    public interface OnKeyPressListener {
        void onDismiss();

        void onOpenSettings();
    }

    private OnKeyPressListener onKeyPressListener;

    public InterceptKeyCardView(Context context) {
        super(context);
    }

    public InterceptKeyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptKeyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyPressListener(OnKeyPressListener listener) {
        this.onKeyPressListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both down and up, but onDismiss runs only on up, so one
        // press gives one call.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && onKeyPressListener != null) {
                onKeyPressListener.onDismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
