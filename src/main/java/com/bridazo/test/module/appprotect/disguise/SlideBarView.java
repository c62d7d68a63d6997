/*
 * Detects a left-to-right swipe on a bar and reports its start and whether it succeeded through
 * SlideListener. A single touch listener keeps a validity flag and the last raw x across events:
 * ACTION_DOWN resets them, ACTION_MOVE can only clear the flag, and ACTION_UP adds the
 * end-position check before calling onSlideSuccess or onSlideCancel.
 */
package com.bridazo.test.module.appprotect.disguise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ScreenUtils;

public class SlideBarView extends View {
    private SlideListener slideListener;

    public SlideBarView(Context context) {
        super(context);
        init();
    }

    public SlideBarView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final int verticalThreshold = getResources().getDimensionPixelSize(R.dimen.et);
        final int leftSlideThreshold = ScreenUtils.getScreenWidth();
        // A swipe counts only if it starts near the left edge, moves rightward
        // without leaving the bar vertically, and ends past the screen's middle
        setOnTouchListener(new OnTouchListener() {
            private boolean validSwipe;
            private float lastRawX;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        validSwipe = true;
                        lastRawX = motionEvent.getRawX();
                        // Raw x is measured on the screen, so the thresholds use screen width; on
                        // a 1080-pixel screen the swipe must start left of 324. onSlideStart fires
                        // even when the start is invalid.
                        if (lastRawX >= leftSlideThreshold * 0.3f) {
                            validSwipe = false;
                        }
                        if (slideListener != null) {
                            slideListener.onSlideStart();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // The swipe must end right of 60% of the width, which is 648 on the same
                        // screen.
                        if (motionEvent.getRawX() <= leftSlideThreshold * 0.6f) {
                            validSwipe = false;
                        }
                        if (slideListener != null) {
                            if (validSwipe) {
                                slideListener.onSlideSuccess();
                            } else {
                                slideListener.onSlideCancel();
                            }
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // getY is relative to the bar, so the finger may stray up to half the
                        // threshold above its top or up to 1.5 times the threshold below it; for
                        // example, a threshold of 40 allows -20 to 60.
                        if (motionEvent.getY() < -1 * verticalThreshold * 0.5f || motionEvent.getY() > 1.5f * verticalThreshold) {
                            validSwipe = false;
                        }

                        // Any leftward step, however small, spoils the swipe.
                        if (motionEvent.getRawX() < lastRawX) {
                            validSwipe = false;
                        }
                        lastRawX = motionEvent.getRawX();
                        break;

                    default:
                        break;
                }
                // Consuming every event keeps MOVE and UP events coming to this view;
                // ACTION_CANCEL falls to the default case and sends no callback.
                return true;
            }
        });
    }

    public void setSlideSuccessfullyListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public interface SlideListener {
        void onSlideStart();

        void onSlideSuccess();

        void onSlideCancel();
    }
}
