/*
 * Shows a full-screen overlay that plays a looping, timed hint animation, paired with a small
 * question-mark overlay that can reopen it. show() and hide() add or remove this view through the
 * system WindowManager on the handler's thread. showWindow() resets the views and, one second
 * later, playAnimator() builds a 6900 ms timeline whose update listener moves and fades the arrow,
 * bubble and icon views and swaps panels. loopAnimator() then restarts that timeline every 7.5 s
 * while showing is true. Tapping one child view hides this overlay and shows the question-mark
 * window, whose callbacks call show() or dismiss() here. dismiss() tears everything down,
 * including the screen-off and home-key receiver registered at construction.
 */
package com.bridazo.test.permission.content;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.FadeInItemAnimator;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ThreadUtils;
import com.tormerio.app.framework.HSApplication;

public class UnMonitorAppListHintFloatWindow extends ConstraintLayout {


    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the view. It carries the thread hops from show() and hide(), the delayed first start and the
     * loop restarts; removeWindow() clears all of them.
     */
    private Handler handler = new Handler();
    /**
     * Inflated once in setupWindow() and wired back to show() and dismiss(); dismiss() sets it to
     * null.
     */
    private UnMonitorAppListHintQuestionMarkFloatWindow questionMarkWindow;

    /**
     * Built anew by each playAnimator() call and reused by loopAnimator(); ended in removeWindow()
     * and set to null by dismiss().
     */
    private ValueAnimator animator;

    /**
     * True from a successful addView in showWindow() until removeWindow(). show() and hide() use
     * it to ignore repeat calls, and loopAnimator() stops rescheduling once it is false.
     */
    private boolean showing;

    /**
     * Registered on the application context in setupWindow(). dismiss() unregisters it and sets it
     * to null, so the unregister happens only once.
     */
    private BroadcastReceiver screenReceiver;

    TextView messageText;

    View bubbleView;

    View arrowView;
    View iconView;

    AppCompatRadioButton checkBox;

    View headerView;

    View bottomView;

    ViewGroup footerGroup;

    ViewGroup panelGroup;

    /**
     * Easing curve applied to the normalized progress of the moving and fading segments; created
     * in onFinishInflate().
     */
    FadeInItemAnimator interpolator;


    public UnMonitorAppListHintFloatWindow(Context context) {
        super(context);
        setupWindow();
    }

    public UnMonitorAppListHintFloatWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWindow();
    }

    public UnMonitorAppListHintFloatWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWindow();
    }

    /**
     * Runs from every constructor, before inflation has finished, so only window settings, the
     * companion window and the receiver are set up here; child views are looked up later in
     * onFinishInflate().
     */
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

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        } else {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }

        // Match-parent size together with FLAG_LAYOUT_NO_LIMITS makes the overlay cover the
        // screen. FLAG_NOT_FOCUSABLE is not set, so the window can take key focus for
        // dispatchKeyEvent().
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP;


        // Lets the view hold focus while in touch mode, where back and menu key events are routed
        // to it.
        setFocusableInTouchMode(true);


        questionMarkWindow = (UnMonitorAppListHintQuestionMarkFloatWindow) View.inflate(HSApplication.xv()
                , R.layout.f_, null);
        questionMarkWindow.setQuestionMarkListener(new UnMonitorAppListHintQuestionMarkFloatWindow.QuestionMarkListener() {
            @Override
            public void onQuestionMarkClick() {
                show();
            }

            @Override
            public void onClose() {
                dismiss();
            }
        });

        // On screen off, questionMarkWindow.close() must run before dismiss(), because dismiss()
        // sets that field to null. If close() already led to dismiss() through onClose(), the
        // second call returns early through its null checks and hide()'s showing check.
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
                    questionMarkWindow.close();
                    dismiss();
                }
                if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                        && TextUtils.equals(intent.getStringExtra("reason"), "homekey")) {
                    dismiss();
                }

            }
        };

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        HSApplication.xv().registerReceiver(screenReceiver, screenFilter);
    }

    /**
     * Runs on the handler's thread through show(). The one-second delay means playAnimator() reads
     * getWidth() and getHeight() after layout; before layout both are 0, and every position
     * derived from them would be 0. If addView throws, showing stays false and nothing is
     * scheduled.
     */
    private void showWindow() {

        try {
            windowManager.addView(this, layoutParams);
            showing = true;

            resetViews();
            handler.postDelayed(() -> playAnimator(), 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The animated value runs linearly from 0 to 6900 over 6900 ms, so it equals elapsed
     * milliseconds. Each if block below is a time window on that scale. Windows may overlap: for
     * example, 100–750 moves the views while 100–400 fades the arrow in.
     */
    private void playAnimator() {

        int width = getWidth();
        int height = getHeight();


        // Start offset as a fraction of the overlay size: on a 720×1280 overlay, startX =
        // 720·10/72 = 100 and startY = 1280·25/128 = 250.
        float startX = width * (10 / 72f);
        float startY = height * (25 / 128f);
        bubbleView.setTranslationX(startX);
        bubbleView.setTranslationY(startY);
        arrowView.setTranslationX(startX);
        arrowView.setTranslationY(startY);

        // Curved path: x-offset follows the start value, y-offset eases towards the end value
        TypeEvaluator<Float> evaluator = (fraction, startValue, endValue) -> {
            float x1 = startValue;
            float x2 = endValue;
            float f1 = 1 - fraction;
            // This is a quadratic Bézier from 0, with control point startValue and end point
            // endValue. It returns 0 at fraction 0 and endValue at fraction 1. With start = end =
            // 100, fraction 0.5 gives 2·100·0.25 + 0.25·100 = 75.
            float result = 2 * x1 * fraction * f1 + fraction * fraction * x2;
            return result;
        };

        // One-element arrays let the update lambda store the latest path offsets, since it cannot
        // reassign captured locals.
        final Float[] xValue = new Float[1];
        final Float[] yValue = new Float[1];


        // The 0–6900 range matches setDuration(6900) below, which keeps one unit per millisecond.
        animator = ValueAnimator.ofFloat(0f, 6900f);
        animator.addUpdateListener(animation -> {
            float time =  (float) animation.getAnimatedValue();

            if (time >= 100f && time < 400f) {
                arrowView.setAlpha((time - 100f) / 300f);
            }

            // The 50 ms windows pin final values that the continuous windows never quite reach,
            // because each continuous range excludes its end time.
            if (time >= 400f && time < 450f) {
                arrowView.setAlpha(1f);
                bubbleView.setAlpha(1f);
            }

            // Moves the arrow, bubble and icon from (startX, startY) to (0, 0). With startX 100
            // and startY 250 at eased fraction 0.5, the x offset is 75 and the y offset is 62.5,
            // placing the views at (25, 187.5).
            if (time >= 100f && time < 750f) {
                float fraction = interpolator.getInterpolation((time - 100f) / 650f);

                xValue[0] = evaluator.evaluate(fraction, startX, startX);
                yValue[0] = evaluator.evaluate(fraction, 0f, startY);
                arrowView.setTranslationX(startX - xValue[0]);
                arrowView.setTranslationY(startY - yValue[0]);
                bubbleView.setTranslationX(startX - xValue[0]);
                bubbleView.setTranslationY(startY - yValue[0]);
                iconView.setTranslationX(startX - xValue[0]);
                iconView.setTranslationY(startY - yValue[0]);
            }

            if (time >= 750f && time < 800f) {
                bubbleView.setTranslationX(0);
                bubbleView.setTranslationY(0);
                arrowView.setTranslationX(0);
                arrowView.setTranslationY(0);
            }

            if (time >= 750f && time < 1050f) {
                float fraction = interpolator.getInterpolation((time - 750f) / 300f);
                iconView.setAlpha(fraction);

                arrowView.setAlpha(0f);
            }

            if (time >= 1050f && time < 1350f) {
                float fraction = interpolator.getInterpolation((time - 1050) / 300f);
                iconView.setAlpha(1f - fraction);
                arrowView.setAlpha(1f);
            }

            if (time >= 1350f && time < 1400f) {
                iconView.setAlpha(0f);
            }


            // Fades the first screen out. Then 2000–2050 switches the message text and moves the
            // pointer views to the centre point.
            if (time >= 1850f && time < 2000f) {
                float fraction = (time - 1850f) / 150f;

                headerView.setAlpha(1f - fraction);
                bottomView.setAlpha(1f - fraction);

                bubbleView.setAlpha(0f);
                arrowView.setAlpha(1f - fraction);
            }

            // Centre point: (360, 500) on a 720×1280 overlay.
            float centerX = 0.5f * width;
            float centerY = (50 / 128f) * height;

            if (time >= 2000f && time < 2050f) {
                headerView.setAlpha(0f);
                bottomView.setAlpha(0f);

                messageText.setText(R.string.a5a);

                arrowView.setAlpha(0f);
                arrowView.setTranslationX(centerX);
                arrowView.setTranslationY(centerY);

                bubbleView.setTranslationX(centerX);
                bubbleView.setTranslationY(centerY);

                iconView.setTranslationX(centerX);
                iconView.setTranslationY(centerY);
            }


            // Fades in the second screen's panel and footer, with a linear fraction that is not
            // eased.
            if (time >= 2050f && time < 2200f) {
                float fraction = (time - 2050f) / 150f;
                panelGroup.setAlpha(fraction);
                footerGroup.setAlpha(fraction);
            }

            if (time >= 2200f && time < 2250f) {
                panelGroup.setAlpha(1f);
                footerGroup.setAlpha(1f);
            }

            if (time >= 2200f && time < 2400f) {
                arrowView.setAlpha((time - 2200f) / 200f);
            }

            if (time >= 2400f && time < 2450f) {
                arrowView.setAlpha(1f);
                bubbleView.setAlpha(1f);
            }


            // Second target: sideX ≈ 0.389·720 = 280 and sideY = 1280·40/128 = 400.
            float sideX = 0.3888889f * width;
            float sideY = (40 / 128f) * height;

            // Moves from the centre (360, 500) to (280, 400). The x offset ends at sideX − centerX
            // = −80, and the y offset ends at sideY − centerY = −100.
            if (time >= 2200f && time < 2700f) {
                float fraction = interpolator.getInterpolation((time - 2200f) / 500f);

                xValue[0] = evaluator.evaluate(fraction, sideX - centerX, sideX - centerX);
                yValue[0] = evaluator.evaluate(fraction, 0f, sideY - centerY);

                arrowView.setTranslationX(centerX + xValue[0]);
                arrowView.setTranslationY(centerY + yValue[0]);
                bubbleView.setTranslationX(centerX + xValue[0]);
                bubbleView.setTranslationY(centerY + yValue[0]);
                iconView.setTranslationX(centerX + xValue[0]);
                iconView.setTranslationY(centerY + yValue[0]);
            }

            if (time >= 2700f && time < 2800f) {
                float fraction = (time - 2700f) / 100f;
                iconView.setAlpha(fraction);
                arrowView.setAlpha(0f);
            }


            // Scroll distance: −0.24609375·1280 = −315.
            float dismissY = -0.24609375f * height;

            if (time >= 2800f && time < 3550f) {
                float fraction = interpolator.getInterpolation((time - 2800f) / 750f);

                // sideY cancels out, leaving offsetSideY = dismissY. The views slide from 400 to
                // 85 while panelGroup slides by the same amount, from 0 to −315. The x translation
                // is not touched, so it stays at sideX.
                float offsetSideY = sideY + dismissY - sideY;
                arrowView.setTranslationY(sideY + offsetSideY * fraction);
                bubbleView.setTranslationY(sideY + offsetSideY * fraction);
                iconView.setTranslationY(sideY + offsetSideY * fraction);

                panelGroup.setTranslationY(dismissY * fraction);
            }


            if (time >= 3550f && time < 3650f) {
                float fraction = 1f - (time - 3550f) / 100f;
                iconView.setAlpha(fraction);
                arrowView.setAlpha(1f);
            }

            if (time >= 3650f && time < 3700f) {
                iconView.setAlpha(0f);
            }


            // Third target: sideY1 = 0.09921875·1280 = 127 and newSideX2 = −0.048611112·720 = −35.
            float sideY1 = 0.09921875f * height;
            float newSideX2 = -0.048611112f * width;


            // Starts where 2800–3550 ended, at (sideX, sideY + dismissY) = (280, 85), and ends at
            // (−35, 127). Here x eases in and y follows the start-equals-end curve, the reverse of
            // the earlier moves.
            if (time >= 3650f && time < 4400f) {
                float fraction = interpolator.getInterpolation((time - 3650f) / 750f);


                xValue[0] = evaluator.evaluate(fraction, 0f, newSideX2 - sideX);
                yValue[0] = evaluator.evaluate(fraction, sideY1 - (sideY + dismissY), sideY1 - (sideY + dismissY));
                arrowView.setTranslationX(sideX + xValue[0]);
                arrowView.setTranslationY(sideY + dismissY + yValue[0]);
                bubbleView.setTranslationX(sideX + xValue[0]);
                bubbleView.setTranslationY(sideY + dismissY + yValue[0]);
                iconView.setTranslationX(sideX + xValue[0]);
                iconView.setTranslationY(sideY + dismissY + yValue[0]);


            }
            // The check box is ticked at the end of that move; resetViews() clears it again at the
            // next start.
            if (time >= 4400f && time < 4450f) {
                checkBox.setChecked(true);
                arrowView.setAlpha(0f);
            }

            if (time >= 4500f && time < 4550f) {
                arrowView.setAlpha(1f);
            }


            // Final target: (510, −4) on 720×1280. The 4750–5750 window moves the views there from
            // (−35, 127).
            float pathEndX = 0.7083333f * width;
            float pathEndY = -0.003125f * height;


            if (time >= 4750f && time < 5750f) {
                float fraction = interpolator.getInterpolation((time - 4750f) / 1000f);

                xValue[0] = evaluator.evaluate(fraction, pathEndX - newSideX2, pathEndX - newSideX2);
                yValue[0] = evaluator.evaluate(fraction, 0f, pathEndY - sideY1);
                arrowView.setTranslationX(newSideX2 + xValue[0]);
                arrowView.setTranslationY(sideY1 + yValue[0]);
                bubbleView.setTranslationX(newSideX2 + xValue[0]);
                bubbleView.setTranslationY(sideY1 + yValue[0]);
                iconView.setTranslationX(newSideX2 + xValue[0]);
                iconView.setTranslationY(sideY1 + yValue[0]);
            }


            if (time >= 5750f && time < 6100f) {
                float fraction = (time - 5750f) / 350f;
                iconView.setAlpha(fraction);
            }

            if (time >= 5750f && time < 5800f) {
                arrowView.setAlpha(0f);
            }


            if (time >= 6100f && time < 6450f) {
                float fraction = (time - 6100f) / 350f;
                iconView.setAlpha(1f - fraction);
            }

            if (time >= 6100f && time < 6150f) {
                arrowView.setAlpha(1f);
            }
            if (time >= 6450f && time < 6500f) {

                bubbleView.setAlpha(0f);
                iconView.setAlpha(0f);
            }


            // Last fade: the arrow goes from 1 to 0 over the final 450 ms, and bubble and icon are
            // already hidden.
            if (time >= 6450f && time < 6900f) {
                float fraction = (time - 6450f) / 450f;

                arrowView.setAlpha(1f - fraction);
            }


            invalidate();

        });

        // resetViews() runs on every start, including each restart from loopAnimator(), so alpha
        // values, panels, message and check box return to the first screen. Pointer translations
        // are set again by the 100–750 window.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                resetViews();
            }
        });

        animator.setInterpolator(new LinearInterpolator());

        animator.setDuration(6900);
        animator.start();


        // The first restart comes 7500 ms from now, leaving 600 ms of pause after the 6900 ms run.
        loopAnimator(animator);
    }

    /**
     * Reposts itself every 7500 ms, and each tick restarts the run before checking showing. The
     * chain ends at the first tick that finds showing false, or when removeWindow() clears the
     * handler's callbacks.
     */
    private void loopAnimator(ValueAnimator animator) {
        handler.postDelayed(() -> {
            animator.start();
            if (showing) {
                loopAnimator(animator);
            }
        }, 7500);
    }

    /**
     * Restores the first screen: headerView and bottomView are visible, panelGroup and footerGroup
     * are hidden, and panelGroup is unscrolled. The pointer views are hidden, the check box is
     * clear and the first message is set.
     */
    final void resetViews() {
        headerView.setAlpha(1f);
        bottomView.setAlpha(1f);
        messageText.setText(R.string.a5b);
        panelGroup.setAlpha(0f);
        panelGroup.setTranslationY(0);
        footerGroup.setAlpha(0f);

        iconView.setAlpha(0f);
        bubbleView.setAlpha(0f);
        arrowView.setAlpha(0f);

        checkBox.setChecked(false);

    }

    /**
     * The view is removed first, then the flag is cleared, the run is ended and every pending post
     * is cleared, which stops both the delayed first start and the loop. If removeViewImmediate
     * throws, the remaining steps are skipped.
     */
    private void removeWindow() {
        try {
            windowManager.removeViewImmediate(this);
            showing = false;
            if (animator != null) {
                animator.end();
            }
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                dismiss();
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * hide() runs first, then the window manager, animator, companion window and receiver are
     * released. It calls questionMarkWindow.dismiss(), not close(), so onClose() does not call
     * back here. The null checks let repeat calls pass through harmlessly.
     */
    public final void dismiss() {
        hide();
        windowManager = null;
        animator = null;
        if (questionMarkWindow != null) {
            questionMarkWindow.dismiss();
            questionMarkWindow = null;
        }
        if (screenReceiver != null) {
            HSApplication.xv().unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only after inflation, so every view used by playAnimator() and
        // resetViews() is looked up here.
        super.onFinishInflate();

        headerView = findViewById(R.id.apf);
        bottomView = findViewById(R.id.apg);
        footerGroup = findViewById(R.id.apm);
        panelGroup = findViewById(R.id.apj);
        messageText = findViewById(R.id.aps);

        iconView = findViewById(R.id.api);

        bubbleView = findViewById(R.id.apr);

        arrowView = findViewById(R.id.apo);

        checkBox = findViewById(R.id.apq);

        // Hides this overlay without tearing it down, then shows the question-mark window through
        // its package-private fields unless it is already showing.
        findViewById(R.id.aph).setOnClickListener(v -> {
            hide();

            UnMonitorAppListHintQuestionMarkFloatWindow window = questionMarkWindow;
            if (!window.showing) {
                try {
                    window.windowManager.addView(window, window.layoutParams);
                    window.showing = true;
                    // the question mark closes itself after ten seconds
                    window.handler.postDelayed(() -> window.close(), 10000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        interpolator = new FadeInItemAnimator();
    }


    /**
     * Does nothing unless showing. When ThreadUtils.isMainThread() is true, removal runs inline;
     * otherwise it is posted to handler.
     */
    public final void hide() {
        if (!showing) {
            return;
        }

        if (ThreadUtils.isMainThread()) {
            removeWindow();
        } else {
            handler.post(() -> removeWindow());
        }

    }


    /**
     * Does nothing if already showing. When ThreadUtils.isMainThread() is true, showWindow() runs
     * inline; otherwise it is posted to handler.
     */
    public final void show() {
        if (showing) {
            return;
        }

        if (ThreadUtils.isMainThread()) {
            showWindow();
        } else {
            handler.post(() -> showWindow());
        }
    }
}
