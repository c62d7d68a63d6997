/*
 * A ConstraintLayout hint that finds its children and sets their fixed texts in onFinishInflate,
 * so it has to be inflated from XML before setTipType or the timer can touch those views. Each
 * size change rebuilds a slide animator that brings the second text in from the right while the
 * first text leaves to the left. setTipType chooses the left icon and the visible text from a type
 * code, and for code 1008 it runs the slide once a size is known. A delayed runnable can swap the
 * icon and start the auto-close animator, gated by timerArmed and closeRequested.
 */
package com.bridazo.test.permission;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.FadeInItemAnimator;
import com.solvivan.rocket.applock.free.R;
import com.tormerio.app.framework.HSApplication;

import java.util.concurrent.atomic.AtomicBoolean;

public class NewHintTip extends ConstraintLayout {

    private AppCompatImageView leftIcon;
    AppCompatImageView iconView;
    private TipCallback callback;
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    private int tipType;
    ValueAnimator autoCloseAnimator;
    /**
     * Read by the delayed auto-close runnable, which does nothing unless this is set.
     */
    AtomicBoolean timerArmed = new AtomicBoolean();
    boolean closeRequested;
    /**
     * Null until the first onSizeChanged; setTipType checks for this.
     */
    private ValueAnimator slideAnimator;

    public NewHintTip(Context context) {
        super(context);
    }

    public NewHintTip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewHintTip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        // Key events pass through unchanged.
        return super.dispatchKeyEvent(event);
    }

    public int getTipType() {
        return tipType;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        iconView = (AppCompatImageView) findViewById(R.id.alv);
        leftIcon = (AppCompatImageView) findViewById(R.id.ale);
        firstText = (TextView) findViewById(R.id.amc);
        // The first and third texts format string u8 with different arguments, a2w and cj, while
        // the second text uses u_ directly.
        firstText.setText(HSApplication.xv().getString(R.string.u8,
                HSApplication.xv().getString(R.string.a2w)));
        secondText = (TextView) findViewById(R.id.amm);
        secondText.setText(HSApplication.xv().getString(R.string.u_));
        thirdText = (TextView) findViewById(R.id.aml);
        thirdText.setText(HSApplication.xv().getString(R.string.u8,
                HSApplication.xv().getString(R.string.cj)));
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A new animator replaces the old one on every size change, and its listeners keep this
        // call's width w.
        slideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                final float fraction = valueAnimator.getAnimatedFraction();
                // The second text moves from x = w to 0 over the whole run; the first text stays
                // until 40% and then covers w in the remaining 60%. For example, with w = 500 at
                // fraction 0.7 the second text is at 150 and the first at -500 * 0.3 / 0.6 = -250.
                secondText.setTranslationX(w * (1 - fraction));
                if (fraction >= 0.4f) {
                    firstText.setTranslationX(w * ((fraction - 0.4f) / 0.6f) * -1);
                }
                invalidate();
            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Resets both texts to their start offsets and makes them visible, so repeated
                // runs look the same.
                firstText.setTranslationX(0);
                firstText.setVisibility(View.VISIBLE);
                secondText.setTranslationX(w);
                secondText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The first text ends off-screen and hidden, leaving only the second text visible.
                firstText.setTranslationX(-w);
                firstText.setVisibility(View.INVISIBLE);
                secondText.setTranslationY(0);
            }
        });
        slideAnimator.setInterpolator(new FadeInItemAnimator());
        // An 800 ms delay, then a one-second slide.
        slideAnimator.setDuration(1000);
        slideAnimator.setStartDelay(800);
    }

    public void setCallback(TipCallback callback) {
        this.callback = callback;
    }

    public void setDelayAutoToCloseTimer(final long delay) {
        // Runs on this view's message queue after delay ms; it acts only when timerArmed is set
        // and closeRequested is already true, and then it shows drawable qf and starts
        // autoCloseAnimator.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timerArmed.get()) {
                    if (closeRequested) {
                        closeRequested = true;
                        iconView.setImageResource(R.drawable.qf);
                        autoCloseAnimator.start();
                    }
                }
            }
        }, delay);
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;

        // On API 21 and 22 only the left icon is hidden, and the texts keep whatever state they
        // had.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            leftIcon.setVisibility(View.INVISIBLE);
        } else {
            // Code 1001 shows the first text in place and hides the second.
            if (tipType == 1001) {
                leftIcon.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.qg);

                firstText.setVisibility(View.VISIBLE);
                firstText.setTranslationX(0);
                secondText.setVisibility(View.INVISIBLE);
            } else if (tipType == 1008) {
                leftIcon.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.drawable.qj);
                // Before any size change there is no animator, so the second text is shown in
                // place without motion.
                if (slideAnimator == null) {
                    secondText.setVisibility(View.VISIBLE);
                    secondText.setTranslationX(0);
                    firstText.setVisibility(View.INVISIBLE);
                } else {
                    slideAnimator.start();
                }
            } else {
                // Any other code hides the left icon and leaves the texts unchanged.
                leftIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Declares no methods; setCallback only stores an instance of it.
     */
    public interface TipCallback {

    }

}
