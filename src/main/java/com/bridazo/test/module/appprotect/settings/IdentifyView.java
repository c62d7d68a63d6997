/*
 * Checks the user's pattern or PIN against the values stored in AppLockProvider. start picks which
 * input shows from the saved lock style and clears earlier input; onFinishInflate must have run
 * first, because start and the input listeners use the child views it looks up. A match in either
 * input reaches the listener through succeed, while a mismatch only marks the input as wrong. The
 * back key is consumed here and turned into a cancel.
 */
package com.bridazo.test.module.appprotect.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.view.LockPatternView;
import com.bridazo.test.module.appprotect.view.PINIndicatorView;
import com.bridazo.test.module.appprotect.view.PINKeyboardView;
import com.solvivan.rocket.applock.free.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Asks for the current unlock pattern or PIN before a protected action. It reports success once
 * the saved password is entered, and cancel on the back key.
 */
public class IdentifyView extends FrameLayout {
    /**
     * Set by the overlay manager while the view is attached to the window manager.
     */
    public final AtomicBoolean showing = new AtomicBoolean();
    private IdentifyListener listener;
    private LockPatternView patternView;
    private PINIndicatorView pinIndicator;
    private PINKeyboardView pinKeyboard;

    public IdentifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focusable in touch mode so that requestFocus in start can take focus and key events, the
        // back key among them, reach dispatchKeyEvent.
        setFocusableInTouchMode(true);
    }

    public interface IdentifyListener {
        void onIdentifySuccess();

        void onIdentifyCancelled();
    }

    public void setOnIdentitySuccessListener(IdentifyListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All three children must exist in the inflated layout; a missing id gives null and the
        // listener calls below then throw.
        patternView = (LockPatternView) findViewById(R.id.v6);
        pinIndicator = (PINIndicatorView) findViewById(R.id.a8k);
        pinKeyboard = (PINKeyboardView) findViewById(R.id.a8n);

        patternView.setGestureFinishListener(new LockPatternView.OnGestureFinishListener() {
            @Override
            public void onGestureFinished(int cellCount, String gesture) {
                if (gesture.equals(AppLockProvider.getUnlockGesture())) {
                    // State 2 shows the pattern as correct and, unlike state 3, posts no delayed
                    // clear, so the path stays drawn while the success is handled.
                    patternView.setPatternState(2);
                    succeed();
                } else {
                    // State 3 marks the pattern wrong and clears it after a second, ready for
                    // another try.
                    patternView.setPatternState(3);
                }
            }
        });
        pinIndicator.setOnPINFinishedListener(new PINIndicatorView.OnPINFinishedListener() {
            @Override
            public void onPINFinished(String input) {
                if (input.equals(AppLockProvider.getUnlockPin())) {
                    pinIndicator.applyState(2);
                    // The indicator is reset on both outcomes, right after its state is applied.
                    pinIndicator.reset();
                    succeed();
                } else {
                    pinIndicator.applyState(3);
                    pinIndicator.reset();
                }
            }
        });
        pinKeyboard.setOnKeyboardClickListener(new PINKeyboardView.OnKeyClickListener() {
            @Override
            public void onKeyClick(int key) {
                // Negative keys delete the last digit.
                if (key >= 0) {
                    pinIndicator.addDigit(key);
                } else {
                    pinIndicator.removeLast();
                }
            }
        });
    }

    /**
     * Clears any earlier input and shows the input of the saved lock style: 101 pattern, 102 PIN.
     */
    public final void start() {
        // Any style other than 102 shows the pattern, so an unknown stored value falls back to the
        // pattern input.
        boolean pattern = AppLockProvider.getLockStyle() != 102;
        patternView.clearPattern();
        // The hide setting is read again on each start, so a change made since the last start
        // applies.
        patternView.setPathHide(AppLockProvider.isUnlockLineHide());
        pinIndicator.reset();
        patternView.setVisibility(pattern ? VISIBLE : GONE);
        pinIndicator.setVisibility(pattern ? GONE : VISIBLE);
        pinKeyboard.setVisibility(pattern ? GONE : VISIBLE);
        requestFocus();
    }

    private void succeed() {
        if (listener != null) {
            listener.onIdentifySuccess();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Both the down and up events of the back key are consumed so nothing else handles
            // back, but the cancel fires only on the up event, once per press.
            if (event.getAction() == KeyEvent.ACTION_UP && listener != null) {
                listener.onIdentifyCancelled();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
