/*
 * Shows a tinted full-screen overlay with an oval hole that takes the user through three steps.
 * The hole grows from a point to a central oval, then slides to a right oval, then to an end oval,
 * while step panels and icons fade in and out. onSizeChanged computes the ovals and builds and
 * chains the animators. The first two reveals end by fading in a button, and each button's click
 * starts a hide animator that starts the next reveal. stepState records the current step, a tap on
 * the overlay dismisses it only at step three, and progress is reported through StepViewListener.
 */
package com.bridazo.test.module.appprotect.disguise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.R;

public class DisguisedGuideTwoStepView extends PercentRelativeLayout {
    /**
     * Paint in CLEAR mode, so whatever it draws makes the layer's pixels fully transparent instead
     * of painting a color.
     */
    private Paint clearPaint;

    /**
     * Current hole bounds read by onDraw; the reveal animators rewrite it on every frame by
     * interpolating between two of the four rects below.
     */
    RectF clipRect;
    /**
     * Zero-size rect at the horizontal middle, so step one's hole grows out of a single point.
     */
    RectF startRect;
    RectF centerRect;
    RectF rightRect;
    RectF endRect;
    private int backgroundColor;

    View stepOneView;
    TextView firstButton;
    View stepTwoView;
    TextView secondButton;
    Animation fadeInAnimation;

    AppCompatImageView stepOneIcon;
    AppCompatImageView stepTwoIcon;
    AppCompatImageView stepThreeIcon;


    private ValueAnimator stepOneAnimator;
    private ValueAnimator firstButtonAnimator;
    ValueAnimator revealStepTwoAnimator;
    private ValueAnimator secondHideAnimator;
    ValueAnimator stepThreeAnimator;
    private ValueAnimator dismissAnimator;

    /**
     * 1, 2 or 3, set when each reveal animator starts; it stays 0 until step one begins, and the
     * overlay tap checks it for 3.
     */
    int stepState;
    StepViewListener stepViewListener;

    public DisguisedGuideTwoStepView(final Context context) {
        super(context);
        init(context);
    }

    public DisguisedGuideTwoStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DisguisedGuideTwoStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor and sets up only what depends on neither size nor children,
     * because the geometry is known only in onSizeChanged and the children only exist after
     * onFinishInflate.
     */
    private void init(final Context context) {
        // A layout skips onDraw by default, which would leave out the overlay and its hole.
        setWillNotDraw(false);
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(Color.WHITE);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        clipRect = new RectF();
        startRect = new RectF();
        centerRect = new RectF();
        rightRect = new RectF();
        endRect = new RectF();

        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.m);
        backgroundColor = getResources().getColor(R.color.cm);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fill the overlay and punch a transparent oval hole through it
        final int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(backgroundColor);
        canvas.drawOval(clipRect, clearPaint);
        canvas.restoreToCount(saved);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The animators and click listeners built in onSizeChanged use these views, so they must
        // exist in the inflated layout, or the calls there throw NullPointerException.
        stepOneView = findViewById(R.id.t3);
        firstButton = (TextView) findViewById(R.id.t5);
        stepTwoView = findViewById(R.id.ahv);
        secondButton = (TextView) findViewById(R.id.ahx);

        stepOneIcon = (AppCompatImageView)findViewById(R.id.y1);
        stepTwoIcon = (AppCompatImageView)findViewById(R.id.y3);
        stepThreeIcon = (AppCompatImageView)findViewById(R.id.y2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // getFraction with base 1 returns each resource fraction unchanged, and it is then scaled
        // by the width or height; for example, a fraction of 0.4 on a 1920-pixel height gives 768.
        final int startCircleY = (int) (h * getResources().getFraction(R.fraction.a8, 1, 1));
        final int startCircleRadius = (int) (w * getResources().getFraction(R.fraction.a7, 1, 1));
        final int centerCircleY = (int) (h * getResources().getFraction(R.fraction.a6, 1, 1));

        final int centerCircleX = (int) (w * getResources().getFraction(R.fraction.ae, 1, 1));
        final int rightCircleY = (int) (h * getResources().getFraction(R.fraction.af, 1, 1));
        final int rightCircleRadiusX = (int) (w * getResources().getFraction(R.fraction.ad, 1, 1));
        final int rightCircleRadiusY = (int) (h * getResources().getFraction(R.fraction.ac, 1, 1));

        final int endCircleX = (int) (w * getResources().getFraction(R.fraction.aa, 1, 1));
        final int endCircleY = (int) (h * getResources().getFraction(R.fraction.ab, 1, 1));
        final int endCircleRadiusX = (int) (w * getResources().getFraction(R.fraction.a_, 1, 1));
        final int endCircleRadiusY = (int) (h * getResources().getFraction(R.fraction.a9, 1, 1));

        // Each target oval is centered on its point and uses the named sizes as its full width and
        // height; for example, w = 1080 and startCircleRadius = 400 give a center oval from x 340
        // to 740.
        startRect.set(w / 2, startCircleY, w / 2, startCircleY);
        centerRect.set((w - startCircleRadius) / 2f, startCircleY - centerCircleY / 2f, (w + startCircleRadius) / 2f, startCircleY + centerCircleY / 2f);
        rightRect.set(centerCircleX - rightCircleRadiusX / 2f, rightCircleY - rightCircleRadiusY / 2f, centerCircleX + rightCircleRadiusX / 2f, rightCircleY + rightCircleRadiusY / 2f);
        endRect.set(endCircleX - endCircleRadiusX / 2f, endCircleY - endCircleRadiusY / 2f, endCircleX + endCircleRadiusX / 2f, endCircleY + endCircleRadiusY / 2f);

        // Both panels start hidden, and the animators show them one at a time.
        stepOneView.setVisibility(View.INVISIBLE);
        stepTwoView.setVisibility(View.INVISIBLE);

        // Each animator here reads only getAnimatedFraction, which runs from 0 to 1 whatever float
        // range is given, so the range values do not change the result. Step one starts by itself
        // 500 ms after every size change, because this method both builds and starts the sequence.
        stepOneAnimator = ValueAnimator.ofFloat(0, 500);
        stepOneAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float fraction = animation.getAnimatedFraction();
                stepOneView.setAlpha(fraction);
                // The icon rises from 35% to full opacity; at fraction 0.5 its alpha is 0.35 +
                // 0.325 = 0.675.
                stepOneIcon.setAlpha(0.35f + 0.65f * fraction);
                // Each edge moves linearly from startRect to centerRect; with startRect.left at
                // 540 and centerRect.left at 340, fraction 0.5 gives 440.
                clipRect.set(startRect.left + (centerRect.left - startRect.left) * fraction,
                        startRect.top + (centerRect.top - startRect.top) * fraction,
                        startRect.right + (centerRect.right - startRect.right) * fraction,
                        startRect.bottom + (centerRect.bottom - startRect.bottom) * fraction);
                // The hole exists only in onDraw, so every frame needs a redraw.
                invalidate();
            }
        });
        stepOneAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                stepState = 1;
                stepOneView.setAlpha(0);
                stepOneView.setVisibility(View.VISIBLE);
                // Puts the hole back at the start point before the first frame, so step one always
                // grows from a point.
                clipRect.set(startRect);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stepOneView.setAlpha(1);
                stepOneIcon.setAlpha(1f);
                // The button appears only once the step is fully shown, and its click drives the
                // next stage.
                firstButton.startAnimation(fadeInAnimation);
            }
        });
        stepOneAnimator.setStartDelay(500);
        stepOneAnimator.setDuration(500);
        stepOneAnimator.start();

        firstButtonAnimator = ValueAnimator.ofFloat(0, 500);
        firstButtonAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float fraction = animation.getAnimatedFraction();
                stepOneView.setAlpha(1 - fraction);
                invalidate();
            }
        });
        firstButtonAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                stepOneView.setAlpha(0f);
                stepOneView.setVisibility(View.GONE);
                // Step two begins only after step one is fully hidden, so the two panels never
                // show at the same time.
                revealStepTwoAnimator.start();

            }
        });
        firstButtonAnimator.setDuration(500);

        revealStepTwoAnimator = ValueAnimator.ofFloat(0, 500);
        revealStepTwoAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float fraction = animation.getAnimatedFraction();
                stepTwoView.setAlpha(fraction);
                stepTwoIcon.setAlpha(0.35f + 0.65f * fraction);
                // No reset at start is needed here: step one ends at fraction 1 with clipRect
                // equal to centerRect, which is where this interpolation begins.
                clipRect.set(centerRect.left + (rightRect.left - centerRect.left) * fraction,
                        centerRect.top + (rightRect.top - centerRect.top) * fraction,
                        centerRect.right + (rightRect.right - centerRect.right) * fraction,
                        centerRect.bottom + (rightRect.bottom - centerRect.bottom) * fraction);
                invalidate();
            }
        });
        revealStepTwoAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                stepState = 2;
                stepTwoView.setAlpha(0f);
                stepTwoView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stepTwoView.setAlpha(1f);
                stepTwoIcon.setAlpha(1f);
                secondButton.startAnimation(fadeInAnimation);
            }
        });
        revealStepTwoAnimator.setDuration(500);

        secondHideAnimator = ValueAnimator.ofFloat(1, 500);
        secondHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float fraction = animation.getAnimatedFraction();
                stepTwoView.setAlpha(1 - fraction);
                invalidate();
            }
        });
        secondHideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                stepTwoView.setAlpha(0f);
                stepTwoView.setVisibility(View.GONE);
                // The final reveal starts only after panel two has fully faded out.
                stepThreeAnimator.start();

            }
        });
        secondHideAnimator.setDuration(500);

        stepThreeAnimator = ValueAnimator.ofFloat(0, 1);
        stepThreeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float fraction = animation.getAnimatedFraction();
                stepThreeIcon.setAlpha(0.35f + 0.65f * fraction);
                clipRect.set(rightRect.left + (endRect.left - rightRect.left) * fraction,
                        rightRect.top + (endRect.top - rightRect.top) * fraction,
                        rightRect.right + (endRect.right - rightRect.right) * fraction,
                        rightRect.bottom + (endRect.bottom - rightRect.bottom) * fraction);
                invalidate();
            }
        });
        stepThreeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Setting 3 at the start lets an overlay tap dismiss while the hole is still
                // moving, not only after it stops.
                stepState = 3;
                if (stepViewListener != null) {
                    stepViewListener.onFinalStepStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stepThreeIcon.setAlpha(1f);
                if (stepViewListener != null) {
                    stepViewListener.onFinalStepEnd();
                }
            }
        });
        stepThreeAnimator.setDuration(500);


        // Has no update listener; it only spaces onDismissStart and onDismissed 200 ms apart and
        // then hides the whole view.
        dismissAnimator = ValueAnimator.ofFloat(0, 200);
        dismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (stepViewListener != null) {
                    stepViewListener.onDismissStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
                if (stepViewListener != null) {
                    stepViewListener.onDismissed();
                }
            }
        });
        dismissAnimator.setDuration(200);

        firstButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons share fadeInAnimation, so it is cancelled and cleared from this
                // button before the panel fades out.
                fadeInAnimation.cancel();
                firstButton.clearAnimation();
                firstButtonAnimator.start();
            }
        });

        secondButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                fadeInAnimation.cancel();
                secondButton.clearAnimation();
                secondHideAnimator.start();
            }
        });

        // Only the final step can be dismissed by tapping the overlay
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stepState == 3) {
                    dismissAnimator.start();
                }
            }
        });
    }

    /**
     * Optional; every callback site checks for null, so events that happen before this call are
     * dropped.
     */
    public void setStepViewListener(StepViewListener stepViewListener) {
        this.stepViewListener = stepViewListener;
    }

    public interface StepViewListener {
        void onFinalStepStart();

        void onFinalStepEnd();

        void onDismissed();

        void onDismissStart();
    }
}
