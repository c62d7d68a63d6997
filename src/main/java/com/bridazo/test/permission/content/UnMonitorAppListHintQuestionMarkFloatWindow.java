/*
 * A small wrap-content overlay that serves as a reopen button for the full hint overlay. Window
 * settings are built at construction, and the hint overlay adds this view itself through the
 * package-private windowManager, layoutParams and showing fields. A tap dismisses it and calls
 * onQuestionMarkClick(). close(), reached from back, menu or outside callers, dismisses it and
 * calls onClose() before dropping the listener and the window manager.
 */
package com.bridazo.test.permission.content;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ScreenUtils;
import com.tormerio.app.framework.HSApplication;

public class UnMonitorAppListHintQuestionMarkFloatWindow extends ConstraintLayout {

    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    /**
     * Bound to the looper of the constructing thread. It holds the ten-second auto-close posted by
     * the hint overlay, which dismiss() clears.
     */
    Handler handler = new Handler();
    boolean showing;
    private QuestionMarkListener listener;

    public UnMonitorAppListHintQuestionMarkFloatWindow(Context context) {
        super(context);
        setupWindow();
    }

    public UnMonitorAppListHintQuestionMarkFloatWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWindow();
    }

    public UnMonitorAppListHintQuestionMarkFloatWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWindow();
    }

    private void setupWindow() {
        windowManager = (WindowManager) HSApplication.xv().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = 2038;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;

        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;


        // The top-left corner sits at 80 % of the screen width and height, for example (576, 1024)
        // on a 720×1280 screen.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = (int) (ScreenUtils.getScreenWidth() * 0.8f);
        layoutParams.y = (int) (ScreenUtils.getScreenHeight() * 0.8f);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                close();
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Acts only while showing, and clearing the handler's callbacks also cancels the pending
     * auto-close. It does not notify the listener, so the hint overlay's dismiss() can call it
     * without being called back.
     */
    final void dismiss() {
        if (showing) {
            try {
                windowManager.removeViewImmediate(this);
                showing = false;
                handler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The window is removed before the callback, so it is already gone when
        // onQuestionMarkClick() shows the hint overlay.
        findViewById(R.id.app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onQuestionMarkClick();
                }
            }
        });
    }


    void setQuestionMarkListener(QuestionMarkListener listener) {
        this.listener = listener;
    }


    /**
     * onClose() fires at most once, because the listener is set to null right after it.
     */
    final void close() {
        dismiss();
        if (listener != null) {
            listener.onClose();
            listener = null;
        }
        windowManager = null;
    }

    public interface QuestionMarkListener {
        void onQuestionMarkClick();

        void onClose();
    }
}
