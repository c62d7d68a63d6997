/*
 * An AppCompatEditText that reports BACK presses to a package-private listener before the input
 * method sees them. When it detaches, it clears its parent reference through reflection. The
 * View.mParent field is looked up once, in a static block; if that lookup fails, the field stays
 * null and detaching proceeds normally. Every constructor passes the application context to the
 * superclass instead of the context it was given.
 */
package com.bridazo.test.module.appprotect.forgetpassword;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import java.lang.reflect.Field;

public class InterceptKeyEditText extends AppCompatEditText {

    private OnBackClickListener backClickListener;
    /**
     * Shared by all instances. It stays null when getDeclaredField throws NoSuchFieldException.
     */
    private static Field parentField;

    static {
        try {
            parentField = View.class.getDeclaredField("mParent");
            parentField.setAccessible(true);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * The view is built on the application context, so its getContext() does not return the
     * hosting activity.
     */
    public InterceptKeyEditText(final Context context) {
        super(context.getApplicationContext());
    }

    public InterceptKeyEditText(final Context context, final AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
    }

    public InterceptKeyEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context.getApplicationContext(), attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clear the view's parent reference through reflection before detaching
        try {
            if (parentField != null) {
                // Runs before super.onDetachedFromWindow, so the framework's detach work sees no
                // parent.
                parentField.set(this, null);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        // Returning true stops the IME and the activity from handling BACK. This consumes every
        // BACK event, down and up, only while a listener is set; the listener runs on up.
        if (KeyEvent.KEYCODE_BACK == keyCode
                && backClickListener != null) {
            // Down events are swallowed without calling the listener, so one press calls
            // onBackClick exactly once.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                backClickListener.onBackClick();
            }
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Passing null restores normal BACK handling, because onKeyPreIme then falls through to the
     * superclass.
     */
    void setOnBackClickListener(final OnBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    interface OnBackClickListener {
        void onBackClick();
    }
}
